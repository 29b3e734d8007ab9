/*
 * Holds the settings for one request as plain string fields, each with its own getter and setter
 * and no checks on either side. Values stay exactly as set until they are read. The one exception
 * is the seat count limit, which is stored as text and only turned into an int when
 * getSeatCntLimitToInt is called.
 */
package com.renbevan.talk.network.data.research;

import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.network.BaseRequest;

public class ResearchRequest extends BaseRequest
{
    private String menuId;
    private String mSeatClass;
    private String mSeatCntLimit;
    private String mTxtTotPsgCnt;

    /**
     * The h_ fields are set and read only through their matching accessors. Nothing in this class
     * relates one to another or gives any of them a default.
     */
    private String h_trn_gp_cd;
    private String h_trn_clsf_nm;
    private String h_trn_clsf_cd;
    private String h_trn_no;
    private String h_run_dt;
    private String h_dpt_dt;
    private String h_dpt_rs_stn_cd;
    private String h_arv_rs_stn_cd;
    private String h_seat_att_cd;
    private String h_dpt_stn_run_ordr;
    private String h_arv_stn_run_ordr;
    private String h_srcar_no;

    /**
     * Leaves every field null, so callers must set whatever they need before use.
     */
    public ResearchRequest(){ }

    public String getMenuId()
    {
        return menuId;
    }

    public void setMenuId(String menuId)
    {
        this.menuId = menuId;
    }

    public String getSeatClass()
    {
        return mSeatClass;
    }

    public void setSeatClass(String seatClass)
    {
        this.mSeatClass = seatClass;
    }

    /**
     * Converts the stored text on every call through StringUtil.intValue, passing 0 as its second
     * argument. No getter returns the raw string, so this is the only way to read the limit.
     */
    public int getSeatCntLimitToInt()
    {
        return StringUtil.intValue(this.mSeatCntLimit, 0);
    }

    /**
     * Stores the text unchanged; no conversion happens until getSeatCntLimitToInt reads it.
     */
    public void setSeatCntLimit(String seatCnt)
    {
        this.mSeatCntLimit = seatCnt;
    }

    /**
     * Unlike the seat count limit, this value is only ever returned as the stored string, with no
     * int conversion.
     */
    public String getTxtTotPsgCnt()
    {
        return mTxtTotPsgCnt;
    }

    public void setTxtTotPsgCnt(String txtTotPsgCnt)
    {
        this.mTxtTotPsgCnt = txtTotPsgCnt;
    }

    /**
     * Every accessor from here to the end follows one pattern: the getter returns the field as
     * stored, or null if it was never set, and the setter overwrites it with no check.
     */
    public String getH_trn_gp_cd()
    {
        return h_trn_gp_cd;
    }
    public void setH_trn_gp_cd(String h_trn_gp_cd)
    {
        this.h_trn_gp_cd = h_trn_gp_cd;
    }

    public String getH_trn_clsf_nm()
    {
        return h_trn_clsf_nm;
    }
    public void setH_trn_clsf_nm(String h_trn_clsf_nm)
    {
        this.h_trn_clsf_nm = h_trn_clsf_nm;
    }

    public String getH_trn_clsf_cd()
    {
        return h_trn_clsf_cd;
    }
    public void setH_trn_clsf_cd(String h_trn_clsf_cd)
    {
        this.h_trn_clsf_cd = h_trn_clsf_cd;
    }

    public String getH_trn_no()
    {
        return h_trn_no;
    }
    public void setH_trn_no(String h_trn_no)
    {
        this.h_trn_no = h_trn_no;
    }

    public String getH_run_dt()
    {
        return h_run_dt;
    }
    public void setH_run_dt(String h_run_dt)
    {
        this.h_run_dt = h_run_dt;
    }

    public String getH_dpt_dt()
    {
        return h_dpt_dt;
    }
    public void setH_dpt_dt(String h_dpt_dt)
    {
        this.h_dpt_dt = h_dpt_dt;
    }

    public String getH_dpt_rs_stn_cd()
    {
        return h_dpt_rs_stn_cd;
    }
    public void setH_dpt_rs_stn_cd(String h_dpt_rs_stn_cd)
    {
        this.h_dpt_rs_stn_cd = h_dpt_rs_stn_cd;
    }

    public String getH_arv_rs_stn_cd()
    {
        return h_arv_rs_stn_cd;
    }
    public void setH_arv_rs_stn_cd(String h_arv_rs_stn_cd)
    {
        this.h_arv_rs_stn_cd = h_arv_rs_stn_cd;
    }

    public String getH_seat_att_cd()
    {
        return h_seat_att_cd;
    }
    public void setH_seat_att_cd(String h_seat_att_cd)
    {
        this.h_seat_att_cd = h_seat_att_cd;
    }

    public String getH_dpt_stn_run_ordr()
    {
        return h_dpt_stn_run_ordr;
    }
    public void setH_dpt_stn_run_ordr(String h_dpt_stn_run_ordr)
    {
        this.h_dpt_stn_run_ordr = h_dpt_stn_run_ordr;
    }

    public String getH_arv_stn_run_ordr()
    {
        return h_arv_stn_run_ordr;
    }
    public void setH_arv_stn_run_ordr(String h_arv_stn_run_ordr)
    {
        this.h_arv_stn_run_ordr = h_arv_stn_run_ordr;
    }

    public String getH_srcar_no()
    {
        return h_srcar_no;
    }
    public void setH_srcar_no(String h_srcar_no)
    {
        this.h_srcar_no = h_srcar_no;
    }
}
