/*
 * Builds the account screen's menus as lists of ThreeTuple entries (title, icon, second icon,
 * target activity class) from parallel arrays, caching each list on first load. The main menu
 * swaps in a shorter set of arrays when FlavorUtils.isZK() is true. The distribution menu reads
 * its titles from string resources and carries both a normal and a gray icon. Joining and inviter
 * lookups are delegated to one lazily created JoinDistributionModel, which onDestroy also shuts
 * down.
 */
package cn.com.telnevan.i.model;

import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.account.BalanceActivity;
import cn.com.telnevan.i.activity.account.DiscountActivity;
import cn.com.telnevan.i.activity.account.LearnCardActivity;
import cn.com.telnevan.i.activity.account.SettingActivity;
import cn.com.telnevan.i.activity.account.distribution.MyCaptureActivity;
import cn.com.telnevan.i.activity.account.distribution.MyDistributionBusinessCardActivity;
import cn.com.telnevan.i.activity.account.distribution.MyDistributionIncomeActivity;
import cn.com.telnevan.i.activity.account.distribution.MyDistributionTeamActivity;
import cn.com.telnevan.i.activity.account.order.OrderFormActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.base.BaseModel;
import cn.com.telnevan.i.bean.ThreeTuple;
import cn.com.telnevan.i.bean.my_account.distribution.SuperiorInfo;
import cn.com.telnevan.i.listener.LoadObjectListener;
import cn.com.telnevan.i.model.distribution.JoinDistributionModel;
import cn.com.telnevan.i.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAccountMenuModel extends BaseModel {
    /**
     * MenuItems, iconMenuItems and classItems are read by the same index, so the icon and class
     * arrays must be at least as long as MenuItems. The last entry has -1 in place of an icon
     * resource.
     */
    String[] MenuItems = {"我的订单", "学习卡", "优惠券", "账户余额", "扫一扫"};
    String[] MenuItems_set = {"联系客服", "设置"};
    int[] iconMenuItems = {R.mipmap.ic_order_form, R.mipmap.ic_open_course, R.mipmap.ic_ticket, R.mipmap.ic_balance, -1};
    int[] iconMenuItems_set = {R.mipmap.ic_service, R.mipmap.ic_set_new};

    Class[] classItems = {OrderFormActivity.class, LearnCardActivity.class, DiscountActivity.class,
            BalanceActivity.class, MyCaptureActivity.class};
    /**
     * The null class for the first settings entry means that item carries no activity, so users of
     * the list must handle a null class.
     */
    Class[] classItems_set = {null, SettingActivity.class};

    List<ThreeTuple<String, Integer, Class>> menus;
    List<ThreeTuple<String, Integer, Class>> menus_set;

    public List<ThreeTuple<String, Integer, Class>> loadMenuItems() {
        if (menus == null) {
            menus = new ArrayList<>();
            // The replacement arrays overwrite the fields, so they stay in place for any rebuild
            // after onDestroy. The icon and class arrays keep five slots, but only three are read
            // because the loop runs to MenuItems.length.
            if (FlavorUtils.isZK()) {
                MenuItems = new String[]{"我的订单", "优惠券", "联系客服"};
                iconMenuItems = new int[]{R.mipmap.ic_order_form, R.mipmap.ic_ticket, R.mipmap.ic_service, -1, -1};
                classItems = new Class[]{OrderFormActivity.class, DiscountActivity.class, null, null, null};
            }
            int count = MenuItems.length;
            for (int i = 0; i < count; i++) {
                // The third tuple value is -1 here; in the distribution menu that slot holds the
                // gray icon.
                menus.add(new ThreeTuple<String, Integer, Class>(MenuItems[i], iconMenuItems[i], -1, classItems[i]));
            }
        }
        return menus;
    }

    public List<ThreeTuple<String, Integer, Class>> loadMenuItems_set() {
        if (menus_set == null) {
            // This list is built once and cached. onDestroy does not clear it, so it survives into
            // later calls.
            menus_set = new ArrayList<>();
            int count = MenuItems_set.length;
            for (int i = 0; i < count; i++) {
                menus_set.add(new ThreeTuple<String, Integer, Class>(MenuItems_set[i], iconMenuItems_set[i], -1, classItems_set[i]));
            }
        }
        return menus_set;
    }

    List<ThreeTuple<String, Integer, Class>> distributionMenus;

    int[] distribution = {
            R.string.my_invite_code, R.string.my_income, R.string.my_team
    };
    int[] iconDistribution = { //非灰色
            R.mipmap.ic_business_card, R.mipmap.ic_my_income, R.mipmap.ic_my_team
    };
    int[] iconDistributionGray = { //灰色
            R.mipmap.ic_business_card_gray, R.mipmap.ic_my_income_gray, R.mipmap.ic_my_team_gray
    };
    Class[] classDistribution = {MyDistributionBusinessCardActivity.class, MyDistributionIncomeActivity.class,
            MyDistributionTeamActivity.class};

    public List<ThreeTuple<String, Integer, Class>> loadDistribution() {
        if (distributionMenus == null) {
            distributionMenus = new ArrayList<>();
            // distribution, iconDistribution, iconDistributionGray and classDistribution are read
            // by the same index, so all four must have matching lengths.
            int count = distribution.length;
            for (int i = 0; i < count; i++) {
                // Titles are resolved from string resource ids through the application instance
                // when the list is first built, and are then cached as plain strings.
                distributionMenus.add(new ThreeTuple<String, Integer, Class>(BaseApplication.getInstance().getString(distribution[i]), iconDistribution[i],
                        iconDistributionGray[i], classDistribution[i]));
            }
        }
        return distributionMenus;
    }

    @Override
    public void onDestroy() {
        // Clearing and nulling the main and distribution lists makes the next load call rebuild
        // them from the arrays.
        if (distributionMenus != null) {
            distributionMenus.clear();
            distributionMenus = null;
        }
        if (menus != null) {
            menus.clear();
            menus = null;
        }
        if (joinModel != null) joinModel.onDestroy();
    }

    private JoinDistributionModel joinModel;

    /**
     * 加入分销中心
     */
    public void JoinDistribution(String inviteCode, LoadObjectListener loadObjectListener) {
        // A single JoinDistributionModel is created on first use by either the join or the inviter
        // lookup, and is reused afterwards.
        if (joinModel == null)
            joinModel = new JoinDistributionModel();
        joinModel.joinDistribution(inviteCode, loadObjectListener);
    }

    //    查看邀请人信息
    public void showSuperiorInfo(String inviteCode, LoadObjectListener<SuperiorInfo> loadObjectListener) {
        if (joinModel == null)
            joinModel = new JoinDistributionModel();
        joinModel.showSuperiorInfo(inviteCode, loadObjectListener);
    }
}
