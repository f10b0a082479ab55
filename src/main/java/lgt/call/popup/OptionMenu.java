/*
 * Fills an options Menu for different screens: each method adds a fixed set of items with resource
 * titles and icons and returns true so the menu is shown. The three constants are the item ids
 * that handlers match on. The same id carries different titles across methods; for example,
 * OPT_MENU_NOTICE is labelled either as notice or as service info. onCreateDaulNumberInfoMenu and
 * onCreateInfoMenu clear the menu first, while the others append to whatever it already holds.
 */
package lgt.call.popup;

import android.view.Menu;

import lgt.call.R;

/*******************************************************************************
 * Class Description : Option Menu 클래스
 */
public class OptionMenu {
    /**
     * Menu.FIRST is 1, so the three ids are 1, 2 and 3.
     */
    public final static int OPT_MENU_REMOTE_SERVICE_ARS_ACCESS = Menu.FIRST;
    public final static int OPT_MENU_MY_SERVICE_SEARCH         = Menu.FIRST + 1;
    public final static int OPT_MENU_NOTICE         = Menu.FIRST + 2;

    public boolean onCreateSurrenderMenu(Menu menu) {    
        menu.add(  Menu.NONE, OPT_MENU_REMOTE_SERVICE_ARS_ACCESS, Menu.NONE, R.string.common_surrender)
        .setIcon(R.drawable.hardkeyicon_cancel);
        
        return true;
    }
    
    public boolean onCreateMainListMenu(Menu menu) {
        menu.add(Menu.NONE, OPT_MENU_REMOTE_SERVICE_ARS_ACCESS, Menu.NONE, R.string.common_service_ars)
        .setIcon(R.drawable.hardkeyicon_ars);
        
        menu.add(Menu.NONE, OPT_MENU_MY_SERVICE_SEARCH, Menu.NONE, R.string.common_myservice_search)
        .setIcon(R.drawable.hardkeyicon_myservice);
        
        menu.add(Menu.NONE, OPT_MENU_NOTICE, Menu.NONE, R.string.noitce_title_name)
        .setIcon(R.drawable.hardkeyicon_noti);
        
        return true;
    }
    
    public boolean onCreateSurrenderInfoMenu(Menu menu) {    
        menu.add(  Menu.NONE, OPT_MENU_REMOTE_SERVICE_ARS_ACCESS, Menu.NONE, R.string.common_surrender)
        .setIcon(R.drawable.hardkeyicon_cancel);

        menu.add(   Menu.NONE, OPT_MENU_NOTICE, Menu.NONE, R.string.common_servicesInfo)
        .setIcon(R.drawable.hardkeyicon_info);
        
        return true;
    }
    
    public boolean onCreateDaulNumberInfoMenu(Menu menu) {
        // Clearing first keeps repeated calls from adding the same items twice.
        menu.clear();

        // Id 4 is a literal, one past OPT_MENU_NOTICE, so it stays distinct from the three
        // constants.
        menu.add(   Menu.NONE, 4, Menu.NONE, R.string.common_dualnum_change)
        .setIcon(R.drawable.hardkeyicon_numchange);

        menu.add(    Menu.NONE, OPT_MENU_REMOTE_SERVICE_ARS_ACCESS, Menu.NONE, R.string.common_surrender)
        .setIcon(R.drawable.hardkeyicon_cancel);

        menu.add(   Menu.NONE, OPT_MENU_NOTICE, Menu.NONE, R.string.common_servicesInfo)
        .setIcon(R.drawable.hardkeyicon_info);

        return true;
    }

    public boolean onCreateInfoMenu(Menu menu) {
        menu.clear();

        menu.add(Menu.NONE, OPT_MENU_NOTICE, Menu.NONE, R.string.common_servicesInfo)
        .setIcon(R.drawable.hardkeyicon_info);

        return true;
    }
    
    public boolean onCreateSearchInfoMenu(Menu menu) {            
        menu.add(   Menu.NONE, OPT_MENU_MY_SERVICE_SEARCH, Menu.NONE, R.string.common_search)
        .setIcon(R.drawable.hardkeyicon_search);
        
        menu.add(  Menu.NONE, OPT_MENU_REMOTE_SERVICE_ARS_ACCESS, Menu.NONE, R.string.common_surrender)
        .setIcon(R.drawable.hardkeyicon_cancel);
        
        menu.add(   Menu.NONE, OPT_MENU_NOTICE, Menu.NONE, R.string.common_servicesInfo)
        .setIcon(R.drawable.hardkeyicon_info);
        
        return true;
    }
    
    public boolean onCreateContactsListMenu(Menu menu) {
        // These items use ids 0, 1 and 2 with literal titles and no icons. Ids 1 and 2 equal
        // OPT_MENU_REMOTE_SERVICE_ARS_ACCESS and OPT_MENU_MY_SERVICE_SEARCH, so a handler must
        // know which menu is showing.
        menu.add(0, 0, 0,"주소록 추가");
        menu.add(0, 1, 0,"주소록 편집");
        menu.add(0, 2, 0,"주소록 삭제");
        
        return true;
    }
}
