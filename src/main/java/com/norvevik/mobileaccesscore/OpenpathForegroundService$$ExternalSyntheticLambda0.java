/*
 * A TaskRunner result callback whose behaviour is chosen by $r8$classId, acting on the captured
 * OpenpathForegroundService only when the result string names the matching task. Id 0 debounces a
 * reload of tokens and ACU configs. Id 1 and every other id copy a pending SparseArray of JSON
 * objects into a map and hand it to batchStore under the service's lock. A branch whose task name
 * does not match, or whose batchStore is null, returns without doing anything.
 */
package com.norvevik.mobileaccesscore;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public final /* synthetic */ class OpenpathForegroundService$$ExternalSyntheticLambda0 implements TaskRunner.ResultCallback2 {
    /**
     * Picks the branch in onResult: 0, 1, or any other value, which runs the token branch.
     */
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ OpenpathForegroundService f$0;

    public /* synthetic */ OpenpathForegroundService$$ExternalSyntheticLambda0(OpenpathForegroundService openpathForegroundService, int i) {
        this.$r8$classId = i;
        this.f$0 = openpathForegroundService;
    }

    @Override // com.norvevik.mobileaccesscore.TaskRunner.ResultCallback2
    public final void onResult(Object obj) {
        int i;
        int i2 = this.$r8$classId;
        OpenpathForegroundService openpathForegroundService = this.f$0;
        // The result is treated as the name of the finished task; each branch compares it with
        // exactly one expected name.
        String str = (String) obj;
        switch (i2) {
            case 0:
                OpenpathForegroundService openpathForegroundService2 = OpenpathForegroundService.instance;
                Objects.requireNonNull(openpathForegroundService);
                if (str.equals("reloadTokensAndAcuConfigs")) {
                    // Removing any queued reloadTokensRunnable before posting it again debounces
                    // repeated results, so three results within 500 ms lead to a single run 500 ms
                    // after the last one.
                    openpathForegroundService.handler.removeCallbacks(openpathForegroundService.reloadTokensRunnable);
                    openpathForegroundService.handler.postDelayed(openpathForegroundService.reloadTokensRunnable, 500);
                    return;
                }
                return;
            case 1:
                OpenpathForegroundService openpathForegroundService3 = OpenpathForegroundService.instance;
                Objects.requireNonNull(openpathForegroundService);
                if (str.equals("saveBatchUserAcuConfigs") && openpathForegroundService.batchStore != null) {
                    // The clone and the save both run while holding the service's monitor, so the
                    // snapshot and the write happen under one lock.
                    synchronized (openpathForegroundService) {
                        SparseArray<JSONObject> clone = openpathForegroundService.pendingAcuConfigs.clone();
                        HashMap<String, String> hashMap = new HashMap<>();
                        try {
                            for (i = 0; i < clone.size(); i++) {
                                JSONObject jSONObject = clone.get(clone.keyAt(i));
                                // Entries are re-keyed by each config's acuOpal value; SparseArray
                                // iterates in ascending key order, so if two configs share an
                                // acuOpal the one with the higher key wins.
                                hashMap.put(jSONObject.optString("acuOpal"), jSONObject.toString());
                            }
                            openpathForegroundService.batchStore.saveAcuConfigs(openpathForegroundService.accountId, hashMap);
                            return;
                        } catch (Exception e) {
                            // Any exception from building the map or from saveAcuConfigs is logged
                            // and goes no further.
                            OpenpathLogging.e("error saving batch acuConfigs", e);
                            return;
                        }
                    }
                } else {
                    return;
                }
            default:
                OpenpathForegroundService openpathForegroundService4 = OpenpathForegroundService.instance;
                Objects.requireNonNull(openpathForegroundService);
                // Mirrors the id 1 branch for pendingTokens and saveTokens, and runs for every
                // $r8$classId other than 0 and 1.
                if (str.equals("saveBatchUserAccessTokens") && openpathForegroundService.batchStore != null) {
                    synchronized (openpathForegroundService) {
                        SparseArray<JSONObject> clone2 = openpathForegroundService.pendingTokens.clone();
                        HashMap<String, String> hashMap2 = new HashMap<>();
                        try {
                            for (i = 0; i < clone2.size(); i++) {
                                JSONObject jSONObject2 = clone2.get(clone2.keyAt(i));
                                hashMap2.put(jSONObject2.optString("acuOpal"), jSONObject2.toString());
                            }
                            openpathForegroundService.batchStore.saveTokens(openpathForegroundService.accountId, hashMap2);
                            return;
                        } catch (Exception e2) {
                            OpenpathLogging.e("error saving batch tokensMap", e2);
                            return;
                        }
                    }
                } else {
                    return;
                }
        }
    }
}
