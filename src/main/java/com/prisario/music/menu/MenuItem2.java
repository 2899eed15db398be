package com.prisario.music.menu;

/** One cell of a menu grid: its label (also the cell's view id) and icon. */
final class MenuItem2 {
    final int textId;
    final int iconId;

    MenuItem2(int textId, int iconId) {
        this.textId = textId;
        this.iconId = iconId;
    }
}
