// Stand-in for Paper's BlockSoundGroup (type only).
package com.destroystokyo.paper.block;

public interface BlockSoundGroup {
}
