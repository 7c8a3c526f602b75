package com.telsadex;

/** Placeholder class; holds no handlers. */
public class FruitlessAbilityHandler {}
