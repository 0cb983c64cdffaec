package com.obnelia.app.network.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obnelia.app.http.NullSafeResponseCallback;
import com.obnelia.app.http.ResponseCallback;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * <p>
 * 网络请求客户端
 * </p>
 * Posts the params as a form (a GET when params is null) and parses the body into the TypeToken's
 * type. Each Observable emits exactly one item and completes, always on the main thread; transport
 * and parse failures arrive as a BaseMessage whose state is the ErrorCode's code.
 */
public class ApiClient {

    /**
     * One client is shared by every ApiClient instance: 10 s to connect, 15 s between reads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Created lazily on first use and guarded by the class lock in runOnMain.
     */
    private static Handler mainHandler;

    public Gson gson = new Gson();

    public ApiClient() {
    }

    public <T> Observable<T> request(TypeToken<T> typeToken, String url, Map<String, String> params) {
        return Observable.create(emitter -> {
            ResponseListener listener = createListener(typeToken, emitter, params != null);
            Request.Builder builder = new Request.Builder().url(url);
            if (params != null) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with a null value are left out of the form instead of being sent
                    // empty.
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                builder.post(form.build());
            }
            Call call = CLIENT.newCall(builder.build());
            // Disposing cancels the HTTP call; a cancelled call still ends in onFailure, and the
            // disposed emitter drops that item.
            emitter.setCancellable(call::cancel);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Timeouts surface as InterruptedIOException subclasses, so a read timeout
                    // becomes TIMEOUT (-2); any other IOException is NETWORK_ERROR (-1).
                    ErrorCode error = e instanceof InterruptedIOException ? ErrorCode.TIMEOUT : ErrorCode.NETWORK_ERROR;
                    runOnMain(() -> listener.onError(error));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    // The body is read here on OkHttp's thread, because string() blocks; only the
                    // finished text is posted to the main thread.
                    String text = body == null ? "" : body.string();
                    response.close();
                    // A non-2xx status drops the body and reports BAD_SERVER, so any message the
                    // server put in it is not passed on.
                    if (response.isSuccessful()) {
                        runOnMain(() -> listener.onResponse(text));
                    } else {
                        runOnMain(() -> listener.onError(ErrorCode.BAD_SERVER));
                    }
                }
            });
        });
    }

    /**
     * A body that is not JSON, or whose data does not fit the expected type, still gives one item:
     * the server's own state and text when it reported a failure, BAD_SERVER otherwise.
     */
    @SuppressWarnings("unchecked")
    public static void handleRawResponse(ApiClient owner, String response, ObservableEmitter emitter) {
        BaseMessage message = new BaseMessage();
        message.state = String.valueOf(ErrorCode.BAD_SERVER.getCode());
        message.message = ErrorCode.BAD_SERVER.getMessage();
        try {
            // Anything that is not a JSON object, including an empty body, throws here and keeps
            // the BAD_SERVER default.
            JsonObject object = JsonParser.parseString(response).getAsJsonObject();
            String state = text(object.get("state"));
            // A body whose state equals SUCCESS_FLAG but whose data did not parse still ends as
            // BAD_SERVER.
            if (state != null && !BaseMessage.SUCCESS_FLAG.equals(state)) {
                message.state = state;
                // "msg" wins when both keys are present; a missing or non-primitive value keeps
                // the BAD_SERVER text.
                String msg = text(object.has("msg") ? object.get("msg") : object.get("message"));
                message.message = msg != null ? msg : message.message;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        emitter.onNext(message);
        emitter.onComplete();
    }

    /**
     * Numbers and booleans come back as text, e.g. a state of 401 gives "401"; JSON null, objects
     * and arrays give null.
     */
    private static String text(JsonElement element) {
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    /**
     * Neither emits null: an empty body becomes a "500" item for a form post and a BAD_SERVER
     * item for a plain GET.
     */
    private ResponseListener createListener(TypeToken typeToken, ObservableEmitter emitter, boolean post) {
        return post ? new NullSafeResponseCallback(this, typeToken, emitter)
                : new ResponseCallback(this, typeToken, emitter);
    }

    /**
     * Synchronized because OkHttp callbacks run on its worker threads and several can arrive at
     * once.
     */
    private static synchronized void runOnMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    /**
     * Receives the raw body of one call, or the error that ended it.
     */
    public interface ResponseListener {
        void onResponse(String body);

        void onError(ErrorCode error);
    }

    public enum ErrorCode {
        NETWORK_ERROR(-1, "网络连接失败，请检查网络"),
        TIMEOUT(-2, "网络请求超时，请稍后重试"),
        BAD_SERVER(-3, "服务器繁忙，请稍后重试");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
