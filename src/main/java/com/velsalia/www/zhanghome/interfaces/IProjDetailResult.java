/*
 * Callbacks for a project detail request: the parsed project on success, a message on failure.
 */
package com.velsalia.www.zhanghome.interfaces;

import com.velsalia.www.zhanghome.bean.Project;

public interface IProjDetailResult {

    void projDetailRequestSuccess(Project project);

    void projDetailRequestFailed(String message);
}
