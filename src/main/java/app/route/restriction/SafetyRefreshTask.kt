package app.route.restriction

import java.util.TimerTask

/**
 * One-shot retry: cancels itself, reruns loadSafetyInfo, clears refreshTask.
 */
class SafetyRefreshTask(val owner: SafetyMeshManager) : TimerTask() {
    override fun run() {
        cancel()
        owner.loadSafetyInfo()
        owner.refreshTask = null
    }
}
