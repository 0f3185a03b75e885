/* Stand-in for the 64-bit helper app's IPC bean (com.modifier.ipc.InstallResult): the package removed. */
package com.modifier.ipc;

public class InstallResult {

    private final String packageName;

    public InstallResult(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
