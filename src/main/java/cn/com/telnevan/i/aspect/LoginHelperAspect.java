/*
 * Runs each method marked with OnLogin only when a user is logged in. An around advice matches
 * those methods; when LoginUtil reports a login it proceeds and returns the method's value,
 * otherwise it opens LoginOrRegisterActivity and skips the method, returning null.
 */
package cn.com.telnevan.i.aspect;

import android.content.Intent;
import android.util.Log;

import cn.com.telnevan.i.activity.LoginOrRegisterActivity;
import cn.com.telnevan.i.base.BaseApplication;
import cn.com.telnevan.i.login.LoginUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/*
 *登陆帮助类
 *通过Aspect的around advice
 */
@Aspect
public class LoginHelperAspect {


    private static final String TAG = "LoginHelperAspect";

    /**
     * Matches the execution of any method, in any package, with any return type and arguments,
     * that carries the OnLogin annotation.
     */
    @Pointcut("execution(@cn.com.telnevan.i.annotation.OnLogin * *..*.*(..))")
    public void checkPermssion() {
    }

    @Around("checkPermssion()")
    public Object check(ProceedingJoinPoint joinPoint) {
        Log.e(TAG, joinPoint.toShortString());
        if (LoginUtil.isLogin()) {
            try {
                return joinPoint.proceed();
            } catch (Throwable throwable) {
                // A throwable from the method itself is printed and not rethrown, so the caller
                // gets null.
                throwable.printStackTrace();
            }
        } else {
            Intent intent = new Intent(BaseApplication.getInstance(), LoginOrRegisterActivity.class);
            // The intent is started from the application context, not an activity, and that needs
            // FLAG_ACTIVITY_NEW_TASK; SINGLE_TOP and CLEAR_TOP reuse a login screen that is
            // already open.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BaseApplication.getInstance().getApplicationContext().startActivity(intent);
        }
        return null;
    }
}
