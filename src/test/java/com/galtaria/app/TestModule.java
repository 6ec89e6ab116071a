package com.galtaria.app;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.google.gson.Gson;

/** Lets the tests take the app's own Api, Dao and Gson out of its object graph. */
@dagger.Module(addsTo = AppModule.class, injects = {Api.class, Dao.class, Gson.class}, library = true)
final class TestModule {
}
