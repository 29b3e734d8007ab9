package com.renbevan.talk.error;

/**
 * An answer that is not the one the screen asked for.
 */
public class ResponseError extends ServiceError {
    public ResponseError() {
        // Fixed text shown to the user; no cause is kept.
        super("서버 응답이 올바르지 않습니다. 잠시 후 다시 시도해 주세요.");
    }
}
