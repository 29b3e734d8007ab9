package com.renbevan.talk.error;

/**
 * A call that came back without an answer.
 */
public class NullResponseError extends ServiceError {
    public NullResponseError() {
        // Fixed text shown to the user; no cause is kept.
        super("서버 응답이 없습니다. 잠시 후 다시 시도해 주세요.");
    }
}
