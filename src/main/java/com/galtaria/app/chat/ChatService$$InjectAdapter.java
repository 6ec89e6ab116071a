/*
 * A Dagger 1 binding that builds ChatService instances and fills their three injected fields. The
 * linker calls attach to look up the Dao, Bus and Account bindings. getDependencies reports those
 * bindings as members-injection dependencies so the graph can link them. get calls the no-argument
 * constructor and then injectMembers, which copies each binding's current value into the matching
 * package-visible field. attach must run before get or injectMembers, because until then the three
 * binding fields are null.
 */
package com.galtaria.app.chat;

import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChatService$$InjectAdapter extends Binding<ChatService> implements Provider<ChatService>, MembersInjector<ChatService> {
    private Binding<Account> account;
    private Binding<Bus> bus;
    private Binding<Dao> dao;

    public ChatService$$InjectAdapter() {
        // The first key names the provided type and the second its members-injection entry. The
        // false flag marks the binding as not a singleton, so each get builds a new ChatService.
        super("com.galtaria.app.chat.ChatService", "members/com.galtaria.app.chat.ChatService", false, ChatService.class);
    }

    public void attach(Linker linker) {
        // Each lookup records ChatService as the requester, so a missing binding is reported
        // against that class.
        this.dao = (Binding<Dao>) linker.requestBinding("com.galtaria.app.data.database.Dao", ChatService.class, getClass().getClassLoader());
        this.bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ChatService.class, getClass().getClassLoader());
        this.account = (Binding<Account>) linker.requestBinding("com.galtaria.app.data.model.Account", ChatService.class, getClass().getClassLoader());
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members-injection set because they are written to fields, not
        // passed to the constructor.
        injectMembersBindings.add(this.dao);
        injectMembersBindings.add(this.bus);
        injectMembersBindings.add(this.account);
    }

    public ChatService get() {
        ChatService result = new ChatService();
        injectMembers(result);
        return result;
    }

    public void injectMembers(ChatService object) {
        object.dao = this.dao.get();
        object.bus = this.bus.get();
        object.account = this.account.get();
    }
}
