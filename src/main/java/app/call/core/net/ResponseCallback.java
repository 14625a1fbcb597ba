package app.call.core.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands a received body to onSuccess. A transport error, an HTTP error
 * status or an empty body goes to onFailure with the Throwable or the HTTP status text.
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, T response);

    public abstract void onFailure(Call<T> call, Object error);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            onSuccess(call, body);
        } else {
            onFailure(call, (Object) (response.code() + " " + response.message()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        onFailure(call, (Object) t);
    }
}
