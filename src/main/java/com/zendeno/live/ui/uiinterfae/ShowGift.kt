package com.zendeno.live.ui.uiinterfae

/** A screen that can open the gift list. */
interface ShowGift
