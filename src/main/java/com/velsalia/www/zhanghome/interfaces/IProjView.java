/*
 * Callback that hands a view the project it should show.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Project;

public interface IProjView {

    void getProj(Project project);
}
