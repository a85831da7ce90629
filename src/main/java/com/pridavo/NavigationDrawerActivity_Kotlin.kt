/*
 * Sets the activity title from the chosen drawer item: HOME clears it, CREDITS_PACKS uses a fixed
 * string, and other items use their menu entry's title.
 */
package com.pridavo

///update title of selected menu item
fun NavigationDrawerActivity.updateSelectedMenuItemTitle(item: NavigationDrawerActivity.DRAWER_MENU_ITEMS) {
    when (item) {
        NavigationDrawerActivity.DRAWER_MENU_ITEMS.HOME -> title = null
        NavigationDrawerActivity.DRAWER_MENU_ITEMS.CREDITS_PACKS -> title = getString(R.string.title_activity_store_pack)
        else -> {
            // menuTitles is read at the enum ordinal minus one.
            val menuTitle = menuTitles[item.ordinal - 1]
            when(menuTitle.type) {
                is MenuAdapter.MenuDataSet.Type.SIMPLE -> title = getString(menuTitle.type.titleRes)
            }
        }
    }
}
