package com.galtaria.app.chat;

import com.squareup.otto.Bus;

import rx.functions.Action1;

final class ChatCenter$1$$Lambda$1 implements Action1 {
    private final ChatCenter$1 outer;

    private ChatCenter$1$$Lambda$1(ChatCenter$1 outer) {
        this.outer = outer;
    }

    private static Action1 get$Lambda(ChatCenter$1 outer) {
        return new ChatCenter$1$$Lambda$1(outer);
    }

    public static Action1 lambdaFactory$(ChatCenter$1 outer) {
        return new ChatCenter$1$$Lambda$1(outer);
    }

    public void call(Object bus) {
        ChatCenter$1._access$lambda$0(this.outer, (Bus) bus);
    }
}
