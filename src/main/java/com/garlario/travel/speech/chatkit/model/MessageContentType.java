package com.garlario.travel.speech.chatkit.model;

import java.util.List;

/**
 * Image and ComplexText extend IMessage directly, not MessageContentType, so implementing one of
 * them does not make a class a MessageContentType.
 */
public interface MessageContentType extends IMessage {  // 如果有自定义消息类型 需要实现这个接口

    /**
     * For default image message
     */

    interface Image extends IMessage {

        /**
         * This method return url of image to display
         *
         * @return image url
         */
        String getImageUrl();

    }

    /**
     * For messages made of several parts
     */

    interface ComplexText extends IMessage {

        /**
         * This method return the parts of the message
         *
         * @return message parts
         */
        List<Message> getComplexMessage();

    }


}
