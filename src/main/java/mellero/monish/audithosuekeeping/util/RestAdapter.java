package mellero.monish.audithosuekeeping.util;

import mellero.monish.audithosuekeeping.Model.Constants;

import retrofit.RequestInterceptor;

/**
 * Builds the Retrofit adapter for the stored service link. The session cookie set by
 * addRequestInterceptor goes with every later request.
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
                .build();
    }

    public static void addRequestInterceptor(String value) {
        cookie = value;
    }
}
