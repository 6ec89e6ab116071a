/*
 * Describes AppModule to the Dagger 1 runtime without reflection: the members-injection keys it
 * permits, the modules it pulls in, and one provides binding per @Provides method. getBindings
 * registers each binding under a key string equal to the provided type's name, which is what other
 * adapters pass to Linker.requestBinding. Each nested adapter then forwards get() to the matching
 * AppModule method on the module instance it was built with. These arrays and keys mirror
 * AppModule's annotation and methods and have to stay in step with them.
 */
package com.galtaria.app;

import android.app.Application;
import android.content.Context;

import com.galtaria.app.data.AppDataModule;
import com.galtaria.app.ui.UiModule;
import com.squareup.otto.Bus;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * The injection targets declared by this module.
   */
  private static final String[] INJECTS = {
    "members/com.galtaria.app.App",
    "members/com.galtaria.app.ui.page.ChatActivity",
    "members/com.galtaria.app.data.Data",
    "members/com.galtaria.app.ui.page.NewPostActivity",
    "members/com.galtaria.app.ui.page.SplashActivity",
    "members/com.galtaria.app.ui.page.PasswordActivity",
    "members/com.galtaria.app.ui.page.CommunityActivity",
    "members/com.galtaria.app.ui.page.VerifyOwnerActivity",
    "members/com.galtaria.app.ui.page.VerifyNotOwnerActivity",
    "members/com.galtaria.app.ui.page.PostActivity",
    "members/com.galtaria.app.ui.page.ImageActivity",
    "members/com.galtaria.app.ui.page.NeighborsActivity",
    "members/com.galtaria.app.ui.page.IntroActivity",
    "members/com.galtaria.app.ui.page.NewCommunityActivity",
    "members/com.galtaria.app.ui.page.ChatListActivity",
    "members/com.galtaria.app.ui.page.UserActivity",
    "members/com.galtaria.app.ui.page.RepairsActivity",
    "members/com.galtaria.app.ui.page.ComplaintActivity",
    "members/com.galtaria.app.xg.receiver.MessageReceiver",
    "members/com.galtaria.app.ui.page.MessageActivity",
    "members/com.galtaria.app.ui.page.PmMessageActivity",
    "members/com.galtaria.app.ui.page.YellowPageListActivity",
    "members/com.galtaria.app.ui.page.YellowPageActivity",
    "members/com.galtaria.app.ui.view.YellowPageItemView",
    "members/com.galtaria.app.ui.view.ReplyListView",
    "members/com.galtaria.app.ui.view.ShopListView",
    "members/com.galtaria.app.ui.page.ShopActivity",
    "members/com.galtaria.app.ui.page.DeliveryAddressActivity",
    "members/com.galtaria.app.ui.page.OrderActivity",
    "members/com.galtaria.app.ui.view.OrderListView",
    "members/com.galtaria.app.ui.view.CommunityListView",
    "members/com.galtaria.app.ui.view.TimeLineListView",
    "members/com.galtaria.app.ui.view.UserListView",
    "members/com.galtaria.app.ui.view.CommentListView",
    "members/com.galtaria.app.ui.page.GetVerifyCodeActivity",
    "members/com.galtaria.app.ui.page.ResetPasswordMobilePhoneActivity",
    "members/com.galtaria.app.ui.page.ResetPasswordActivity",
    "members/com.galtaria.app.ui.page.ResetPasswordVerifyVerificationCodeActivity",
    "members/com.galtaria.app.ui.page.PMManagerActivity",
    "members/com.galtaria.app.wxapi.WXPayEntryActivity",
    "members/com.galtaria.app.BootReceiver",
    "members/com.galtaria.app.ui.page.LoginActivity",
    "members/com.galtaria.app.ui.page.RegisterMobilePhoneActivity",
    "members/com.galtaria.app.ui.page.RegisterVerifyVerificationCodeActivity",
    "members/com.galtaria.app.ui.page.RegisterPasswordActivity",
    "members/com.galtaria.app.ui.page.LocatingActivity",
    "members/com.galtaria.app.ui.page.MainActivity",
    "members/com.galtaria.app.ui.view.PostListView",
    "members/com.galtaria.app.chat.SmackableImp",
  };

  /**
   * Empty because AppModule declares no staticInjections. The "members/" prefix used in INJECTS
   * marks keys for field injection into an existing object, unlike the bare type names used as
   * provides keys.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  /**
   * The modules included by this module.
   */
  private static final Class<?>[] INCLUDES = {
    UiModule.class, AppDataModule.class,
  };

  public AppModule$$ModuleAdapter() {
    // The arguments after the arrays are as follows. Overrides is false, so these bindings may not
    // replace others with the same key. Complete is true, so every dependency must resolve inside
    // this module and its includes. Library is true, matching library = true in AppModule, so
    // unused bindings are not reported.
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /*
   * Contributes this module's provides bindings.
   */
  @Override
  public void getBindings(BindingsGroup map, AppModule module) {
    // The Context, Application and App keys all return the same App object held by the module.
    // Only the key type differs, so a class can ask for whichever type it needs.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("com.galtaria.app.App", new ProvideAppProvidesAdapter(module));
    // App$$InjectAdapter requests exactly this key string for its bus field, so renaming it here
    // would leave that dependency unresolved at link time.
    map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
  }

  /**
   * Manages access to a {@code @Provides} binding in the scope of a single
   * {@code AppModule}.
   */
  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    private final AppModule module;

    public ProvideBusProvidesAdapter(AppModule module) {
      // The true argument marks the binding singleton, mirroring @Singleton, so the graph calls
      // provideBus once and hands every requester that one Bus. The last two strings identify the
      // module class and method the binding comes from.
      super("com.squareup.otto.Bus", true, "com.galtaria.app.AppModule", "provideBus");
      this.module = module;
      // Marks the binding as library so graph validation does not flag it when no injected class
      // uses it.
      setLibrary(true);
    }

    @Override
    public Bus get() {
      // Reached at most once per graph because of the singleton flag. Each provideBus call builds
      // a fresh Bus, so without it subscribers on one Bus would miss events posted to another.
      return module.provideBus();
    }
  }

  /**
   * Manages access to a {@code @Provides} binding in the scope of a single
   * {@code AppModule}.
   */
  public static final class ProvideAppProvidesAdapter extends ProvidesBinding<App>
      implements Provider<App> {
    private final AppModule module;

    public ProvideAppProvidesAdapter(AppModule module) {
      super("com.galtaria.app.App", true, "com.galtaria.app.AppModule", "provideApp");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public App get() {
      // Returns the same App passed to the AppModule constructor, so singleton caching changes
      // nothing here.
      return module.provideApp();
    }
  }

  /**
   * Manages access to a {@code @Provides} binding in the scope of a single
   * {@code AppModule}.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application>
      implements Provider<Application> {
    private final AppModule module;

    public ProvideApplicationProvidesAdapter(AppModule module) {
      super("android.app.Application", true, "com.galtaria.app.AppModule", "provideApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Application get() {
      return module.provideApplication();
    }
  }

  /**
   * Manages access to a {@code @Provides} binding in the scope of a single
   * {@code AppModule}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final AppModule module;

    public ProvideContextProvidesAdapter(AppModule module) {
      super("android.content.Context", true, "com.galtaria.app.AppModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
