// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): the game's init settings (none that this channel reads).
package com.callaren.common.entity;

public class MrInitEntity {
}
