/*
 * Collects cell tower identifiers as JSON for reports. getBaseStation reads the current GSM cell
 * location and splits the SIM operator into mcc and mnc. getBaseStationList turns each GSM or LTE
 * entry of the full cell list into one object. Both methods swallow any error and return whatever
 * they have built.
 */
package com.ak.torch.core.report;

import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.calteno.base.utils.BuildUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 基站信息
 */
final class BaseStationInfo {

    static Object getBaseStation() {
        try {
            CellLocation location = BuildUtil.getCellLocation();
            if (location instanceof GsmCellLocation) {
                JSONObject json = new JSONObject();
                json.put("cid", ((GsmCellLocation) location).getCid());
                json.put("lac", ((GsmCellLocation) location).getLac());
                String operator = BuildUtil.getSimOperator();
                // Example: the operator 46001 gives mcc 460 and mnc 01. A string of three
                // characters or fewer adds neither field.
                if (operator != null && operator.length() > 3) {
                    json.put("mcc", operator.substring(0, 3));
                    json.put("mnc", operator.substring(3));
                }
                return json;
            }
        } catch (Throwable ignored) {
        }
        // A null or non-GSM location, or any failure, returns an empty string rather than JSON, so
        // callers must accept either type.
        return "";
    }

    static JSONArray getBaseStationList() {
        JSONArray array = new JSONArray();
        try {
            List<CellInfo> cells = BuildUtil.getAllCellInfo();
            if (cells == null) {
                return array;
            }
            for (CellInfo cell : cells) {
                if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    array.put(new JSONObject().put("cid", id.getCid()).put("lac", id.getLac()).put("mcc", id.getMcc()).put("mnc", id.getMnc()));
                } else if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    // LTE entries reuse the GSM field names, putting the cell identity under cid
                    // and the tracking area code under lac. Cell types other than GSM and LTE are
                    // skipped.
                    array.put(new JSONObject().put("cid", id.getCi()).put("lac", id.getTac()).put("mcc", id.getMcc()).put("mnc", id.getMnc()));
                }
            }
        } catch (Throwable ignored) {
        }
        return array;
    }
}
