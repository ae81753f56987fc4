package com.veldezo.shoumeng.sdk.game.model.request;

import com.veldezo.shoumeng.sdk.game.model.parser.ResultCodeParser;

/**
 * The same parser as ResultCodeParser, under the name NoticeTitleBar uses.
 */
public class MessageHandleRequest extends ResultCodeParser {
}
