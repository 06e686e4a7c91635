package com.renrato.gosell.ui.modules.tabs.home.model;

public class CollapsibleMenuItem {
}
