/*
 * A Dagger 1 module rooted on the running App: it hands out that one instance as Context,
 * Application and App, and supplies a shared event Bus that delivers on the main thread. The
 * injects list names every class allowed to be passed to ObjectGraph.inject, so a new activity,
 * view or receiver that calls inject must be added there. The includes entry pulls in the UI and
 * data modules, and library = true keeps the graph from flagging bindings nobody uses.
 */
package com.galtaria.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galtaria.app.chat.SmackableImp;
import com.galtaria.app.data.AppDataModule;
import com.galtaria.app.data.Data;
import com.galtaria.app.ui.UiModule;
import com.galtaria.app.ui.page.ChatActivity;
import com.galtaria.app.ui.page.ChatListActivity;
import com.galtaria.app.ui.page.CommunityActivity;
import com.galtaria.app.ui.page.ComplaintActivity;
import com.galtaria.app.ui.page.DeliveryAddressActivity;
import com.galtaria.app.ui.page.GetVerifyCodeActivity;
import com.galtaria.app.ui.page.ImageActivity;
import com.galtaria.app.ui.page.LocatingActivity;
import com.galtaria.app.ui.page.LoginActivity;
import com.galtaria.app.ui.page.MainActivity;
import com.galtaria.app.ui.page.IntroActivity;
import com.galtaria.app.ui.page.MessageActivity;
import com.galtaria.app.ui.page.NeighborsActivity;
import com.galtaria.app.ui.page.NewCommunityActivity;
import com.galtaria.app.ui.page.NewPostActivity;
import com.galtaria.app.ui.page.OrderActivity;
import com.galtaria.app.ui.page.PMManagerActivity;
import com.galtaria.app.ui.page.PasswordActivity;
import com.galtaria.app.ui.page.PmMessageActivity;
import com.galtaria.app.ui.page.PostActivity;
import com.galtaria.app.ui.page.RegisterMobilePhoneActivity;
import com.galtaria.app.ui.page.RegisterPasswordActivity;
import com.galtaria.app.ui.page.RegisterVerifyVerificationCodeActivity;
import com.galtaria.app.ui.page.RepairsActivity;
import com.galtaria.app.ui.page.ResetPasswordActivity;
import com.galtaria.app.ui.page.ResetPasswordMobilePhoneActivity;
import com.galtaria.app.ui.page.ResetPasswordVerifyVerificationCodeActivity;
import com.galtaria.app.ui.page.ShopActivity;
import com.galtaria.app.ui.page.SplashActivity;
import com.galtaria.app.ui.page.UserActivity;
import com.galtaria.app.ui.page.VerifyNotOwnerActivity;
import com.galtaria.app.ui.page.VerifyOwnerActivity;
import com.galtaria.app.ui.page.YellowPageActivity;
import com.galtaria.app.ui.page.YellowPageListActivity;
import com.galtaria.app.ui.view.CommentListView;
import com.galtaria.app.ui.view.CommunityListView;
import com.galtaria.app.ui.view.OrderListView;
import com.galtaria.app.ui.view.PostListView;
import com.galtaria.app.ui.view.ReplyListView;
import com.galtaria.app.ui.view.ShopListView;
import com.galtaria.app.ui.view.TimeLineListView;
import com.galtaria.app.ui.view.UserListView;
import com.galtaria.app.ui.view.YellowPageItemView;
import com.galtaria.app.wxapi.WXPayEntryActivity;
import com.galtaria.app.xg.receiver.MessageReceiver;
import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
    injects = {
        App.class,
        ChatActivity.class, Data.class,
        NewPostActivity.class, SplashActivity.class,
        PasswordActivity.class, CommunityActivity.class,
        VerifyOwnerActivity.class, VerifyNotOwnerActivity.class,
        PostActivity.class,
        ImageActivity.class, NeighborsActivity.class,
        IntroActivity.class, NewCommunityActivity.class,
        ChatListActivity.class, UserActivity.class,
        RepairsActivity.class, ComplaintActivity.class,
        MessageReceiver.class, MessageActivity.class,
        PmMessageActivity.class,
        YellowPageListActivity.class, YellowPageActivity.class,
        YellowPageItemView.class,
        ReplyListView.class,
        ShopListView.class, ShopActivity.class,
        DeliveryAddressActivity.class, OrderActivity.class,
        OrderListView.class, CommunityListView.class, TimeLineListView.class,
        UserListView.class, CommentListView.class, GetVerifyCodeActivity.class,
        ResetPasswordMobilePhoneActivity.class, ResetPasswordActivity.class,
        ResetPasswordVerifyVerificationCodeActivity.class, PMManagerActivity.class,
        WXPayEntryActivity.class, BootReceiver.class,
        LoginActivity.class, RegisterMobilePhoneActivity.class,
        RegisterVerifyVerificationCodeActivity.class, RegisterPasswordActivity.class,
        LocatingActivity.class, MainActivity.class, PostListView.class, SmackableImp.class
    },
    library = true,
    includes = {UiModule.class, AppDataModule.class}
)
public final class AppModule {
    // The application object given to the constructor. The three provide methods below return it
    // unchanged, so all three keys share one instance for the life of the process.
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides @Singleton Context provideContext() {
        return app;
    }

    @Provides @Singleton Application provideApplication() {
        return app;
    }

    @Provides @Singleton App provideApp() {
        return app;
    }

    // Otto's no-argument Bus enforces the main thread and throws when posted to from another
    // thread, so this subclass reroutes such posts instead. @Singleton makes every injected class
    // share this one Bus, which is what lets a subscriber registered in one class receive events
    // posted from another.
    @Provides @Singleton Bus provideBus() {
        return new Bus() {
            // Bound to the main Looper when the Bus is built, which works from any thread because
            // getMainLooper does not depend on the caller's thread.
            private final Handler mainThread = new Handler(Looper.getMainLooper());

            @Override
            public void post(final Object event) {
                // Looper.myLooper() is null on a thread with no Looper, which also fails this test
                // and goes through the Handler.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    super.post(event);
                } else {
                    // Off-main posts become asynchronous: the caller returns before subscribers
                    // run, and events queued this way run in the order they were enqueued.
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // Calls this overridden post again, not super.post. On the main thread
                            // the Looper check now passes, so the event reaches super.post after
                            // one hop.
                            post(event);
                        }
                    });
                }
            }
        };
    }
}
