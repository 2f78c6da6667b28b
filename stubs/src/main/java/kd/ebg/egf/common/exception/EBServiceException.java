// Stand-in for the host payment-gateway platform (not the real host code): the service error every plug-in failure is raised as.
package kd.ebg.egf.common.exception;

public class EBServiceException extends RuntimeException {
    public EBServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
