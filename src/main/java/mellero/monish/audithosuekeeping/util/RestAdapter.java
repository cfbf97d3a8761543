package mellero.monish.audithosuekeeping.util;

import mellero.monish.audithosuekeeping.Model.Constants;
import mellero.monish.audithosuekeeping.Model.ErrorResponse;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RetrofitError;

/**
 * Builds the Retrofit adapter for the stored service link. The session cookie set by
 * addRequestInterceptor goes with every later request, and a failure whose body can't be read as
 * an ErrorResponse reaches the callbacks with no body, so their getBodyAs gives null.
 */
public class RestAdapter {
    private static String cookie = "";

    public static retrofit.RestAdapter getRestAdapter() {
        String endpoint = Constants.BASE_URL;
        // The login dialog stores the link without a scheme
        if (!endpoint.startsWith("http://") && !endpoint.startsWith("https://")) {
            endpoint = "http://" + endpoint;
        }
        return new retrofit.RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader(Constants.Key_Server, cookie);
                    }
                })
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        // A body such as an HTML error page would make the callbacks' getBodyAs throw
                        try {
                            cause.getBodyAs(ErrorResponse.class);
                            return cause;
                        } catch (RuntimeException notAnErrorResponse) {
                            return notAnErrorResponse;
                        }
                    }
                })
                .build();
    }

    public static void addRequestInterceptor(String value) {
        cookie = value;
    }
}
