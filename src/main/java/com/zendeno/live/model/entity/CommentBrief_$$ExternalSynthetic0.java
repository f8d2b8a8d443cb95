package com.zendeno.live.model.entity;

/**
 * Has no fields or methods, so it holds no state.
 */
public class CommentBrief_$$ExternalSynthetic0 {}
