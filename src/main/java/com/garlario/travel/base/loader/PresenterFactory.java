package com.garlario.travel.base.loader;

/**
 * Creates the presenter of a screen for BasePresenterLoader.
 */
public interface PresenterFactory<T> {
    T create();
}
