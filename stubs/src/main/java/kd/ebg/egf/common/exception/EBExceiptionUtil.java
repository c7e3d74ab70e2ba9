/*
 * Stand-in for the platform's exception helpers.
 */
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {

    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message);
    }

    /**
     * The platform's service exception.
     */
    public static class EBServiceException extends RuntimeException {

        public EBServiceException(String message) {
            super(message);
        }
    }
}
