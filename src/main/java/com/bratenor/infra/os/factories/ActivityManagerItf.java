/*
 * Mirrors methods of android.app.ActivityManager: memory class and memory info, processes in error
 * state, running processes, services and recent tasks, killing background processes, restarting
 * packages, device configuration and monkey detection. Code written against this interface can be
 * given any implementation rather than the system service directly.
 */
package com.bratenor.infra.os.factories;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.pm.ConfigurationInfo;
import android.os.Debug;

import java.util.List;

public interface ActivityManagerItf {
    int getMemoryClass();
    List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState();
    void getMemoryInfo(ActivityManager.MemoryInfo outInfo);
    void killBackgroundProcesses(String packageName);
    Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids);
    void restartPackage(String packageName);
    ConfigurationInfo getDeviceConfigurationInfo();
    List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses();
    List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum);
    PendingIntent getRunningServiceControlPanel(ComponentName service);
    List<ActivityManager.RecentTaskInfo> getRecentTasks(int maxNum, int flags);
    boolean isUserAMonkey();
}
