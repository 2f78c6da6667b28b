// Stand-in for the host payment-gateway platform (not the real host code): resource lookup that returns the given text.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
