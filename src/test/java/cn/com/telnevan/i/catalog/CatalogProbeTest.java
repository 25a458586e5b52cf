package cn.com.telnevan.i.catalog;

import org.junit.Test;

import cn.com.telnevan.i.AppTestBase;
import cn.com.telnevan.i.R;
import cn.com.telnevan.i.activity.MainActivity;
import cn.com.telnevan.i.activity.SelectExamActivity;

public class CatalogProbeTest extends AppTestBase {
    @Test
    public void probe() throws Exception {
        MainActivity main = startApp();
        Thread.sleep(1000);
        idle();
        System.out.println("HOME:\n" + texts(main.getWindow().getDecorView()));
        main.findViewById(R.id.tv_select).performClick();
        SelectExamActivity sel = next(main, SelectExamActivity.class);
        Thread.sleep(1000);
        idle();
        System.out.println("SELECT:\n" + texts(sel.getWindow().getDecorView()));
    }
}
