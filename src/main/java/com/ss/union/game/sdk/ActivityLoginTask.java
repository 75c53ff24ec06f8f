package com.ss.union.game.sdk;

import app.login.task.VoidTask;

import com.ss.union.login.sdk.model.User;

class ActivityLoginTask implements VoidTask {
    final LightGameSdk owner;
    final User user;

    ActivityLoginTask(LightGameSdk lightGameSdk, User user) {
        owner = lightGameSdk;
        this.user = user;
    }

    @Override
    public void onDone() {
        // Finishes the login with whatever activity the owner's reference holds when the task
        // completes.
        owner.onLoginSuccess(owner.mActivityRef.get(), user);
    }
}
