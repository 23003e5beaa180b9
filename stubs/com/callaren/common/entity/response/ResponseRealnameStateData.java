// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): a real-name query's answer (this channel gives none).
package com.callaren.common.entity.response;

public class ResponseRealnameStateData {
}
