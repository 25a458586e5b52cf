package cn.com.telnevan.i.fragment.my_study.child;

import cn.com.telnevan.i.base.BaseFragment;

/**
 * 资源文档页：只在 MyClassFragmentAdapter 里声明过字段，从未创建（文档插件用 DocumentFragment）
 */
public class ResourceDownLoadFragment extends BaseFragment {
}
