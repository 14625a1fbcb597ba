package stubserver;

/**
 * One answer in the app's protocol: {code, msg, data}. data is a Gson JsonElement or plain text (sent as
 * it is, e.g. "true"); the server encrypts it the way the app decrypts it. null data is sent as null.
 */
final class Answer {

    final int code;
    final String msg;
    final Object data;

    private Answer(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    static Answer ok(Object data) {
        return new Answer(200, "success", data);
    }

    static Answer ok(String msg, Object data) {
        return new Answer(200, msg, data);
    }

    static Answer fail(int code, String msg) {
        return new Answer(code, msg, null);
    }
}
