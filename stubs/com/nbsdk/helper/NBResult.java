package com.nbsdk.helper;

import java.util.Map;

/**
 * Stand-in for the NB game SDK's listener: every answer of the SDK arrives here.
 */
public interface NBResult {

	void onResult(int nbResultCode, Map<String, String> result);
}
