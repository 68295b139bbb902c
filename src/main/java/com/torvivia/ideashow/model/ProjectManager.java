/*
 * Process-wide holder of up to 26 projects, created lazily with an empty list by getInstance. The
 * static isValid checks test indexes against that list layer by layer, project then page then
 * element, so callers can check an index path before reaching into getProjects. Adding a project
 * creates its folder under FileUtils.projectDir, and removing one deletes that folder.
 */
package com.torvivia.ideashow.model;

import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.util.FileUtils;

import java.util.ArrayList;

public final class ProjectManager {
    private static ProjectManager instance = null;
    private ArrayList<Project> projects = null;

    private ProjectManager() {
    }

    /**
     * The list is created only here and the constructor is private, so the instance methods are
     * reached only through getInstance.
     */
    public static ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
            instance.projects = new ArrayList<Project>();
        }
        return instance;
    }

    /**
     * A page index is valid only if its project index is valid too. For example, project 0 with 3
     * pages accepts 0 to 2 and rejects 3.
     */
    public static boolean isValidPage(int projectIndex, int pageIndex) {
        if (!isValidProject(projectIndex) || pageIndex < 0) {
            return false;
        }
        ProjectManager manager = getInstance();
        if (pageIndex >= manager.projects.get(projectIndex).getPageCount()) {
            return false;
        }
        return true;
    }

    //根据项目索引、页索引判断元素索引是否合法
    public static boolean isValidElement(int projectIndex, int pageIndex, int elementIndex) {
        if (isValidProject(projectIndex) && isValidPage(projectIndex, pageIndex) && elementIndex >= 0) {
            ProjectManager manager = getInstance();
            return elementIndex < manager.projects.get(projectIndex).getPages()
                    .get(pageIndex).getElementCount();
        }
        return false;
    }

    public static boolean isValidProject(int projectIndex) {
        if (projectIndex < 0 || projectIndex >= getInstance().projects.size()) {
            return false;
        }
        return true;
    }

    public static void clearImageCache() {
        BitmapCache.recycleAll();
    }

    /**
     * The project leaves the list even when deleting its folder throws; the error is only printed.
     */
    public final void removeProject(int index) {
        if (index >= 0 && index < this.projects.size()) {
            try {
                FileUtils.deleteDirectory(this.projects.get(index).getFolderPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.projects.remove(index);
        }
    }

    /**
     * Returns false at 26 projects or for null. Otherwise it adds the project and makes sure its
     * projectId folder exists.
     */
    public final boolean addProject(Project project) {
        if (this.projects.size() >= 26 || project == null) {
            return false;
        }
        this.projects.add(project);
        FileUtils.ensureDir(String.valueOf(FileUtils.projectDir) + project.getProjectId());
        return true;
    }

    public final ArrayList<Project> getProjects() {
        return this.projects;
    }

    public final int getProjectCount() {
        return this.projects.size();
    }

    /**
     * Clears every page's elements before emptying the list; nothing on disk is deleted.
     */
    public final void clearProjects() {
        for (int i = 0; i < this.projects.size(); i++) {
            Project item = this.projects.get(i);
            if (item != null) {
                item.clearPages();
            }
        }
        this.projects.clear();
    }
}
