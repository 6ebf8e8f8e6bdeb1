/*
 * Read-only view of a chat participant: id, name and avatar string.
 */
package com.garlario.travel.speech.chatkit.model;

public interface IUser {

    String getId();

    String getName();

    String getAvatar();
}
