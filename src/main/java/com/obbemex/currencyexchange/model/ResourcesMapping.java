package com.obbemex.currencyexchange.model;

import com.obbemex.currencyexchange.R;

import java.util.HashMap;

/**
 * Lookup table from a three-letter code to the pair of string resource IDs shown for that code.
 * Every value is a two-element int array. Index 0 holds the c_n_ resource and index 1 the c_fn_
 * resource of the same code. Callers that read by position depend on that order, so every getter
 * has to keep it.
 */
public class ResourcesMapping {

    /**
     * This field is public and not final, so any holder of an instance can add, replace or remove
     * entries, or swap the whole map. Such changes are seen by every reader of the same instance.
     * HashMap.get returns null for a code that was never put, so a caller has to handle an absent
     * code before indexing into the result. Keys match case-sensitively. Only the upper-case forms
     * below are present, so a lookup of "usd" finds nothing.
     */
    public HashMap<String, int[]> map;

    /**
     * Fills the whole table eagerly with 175 entries, each backed by a freshly created array.
     * Every new instance repeats that work and holds its own copies. HashMap starts with 16
     * buckets and a load factor of 0.75, so it resizes as entries 12, 24, 48 and 96 are exceeded.
     * It ends with 256 buckets, because 175 stays below the next threshold of 192.
     */
    public ResourcesMapping(){
        map=new HashMap<>();
        // The order of these puts has no effect on iteration, since HashMap keeps no insertion
        // order. Anything that needs a stable listing of codes has to sort the keys. Each code is
        // put exactly once here. Putting a key a second time would silently replace the earlier
        // pair with the later one, and the map size would not grow.
        map.put("AED", getAED());
        map.put("ALL", getALL());
        map.put("ANG", getANG());
        map.put("ARS", getARS());
        map.put("AUD", getAUD());
        map.put("AWG", getAWG());
        map.put("BBD", getBBD());
        map.put("BDT", getBDT());
        map.put("BGN", getBGN());
        map.put("BHD", getBHD());
        map.put("BIF", getBIF());
        map.put("BMD", getBMD());
        map.put("BND", getBND());
        map.put("BOB", getBOB());
        map.put("BRL", getBRL());
        map.put("BSD", getBSD());
        map.put("BTN", getBTN());
        map.put("BWP", getBWP());
        map.put("BYR", getBYR());
        map.put("BZD", getBZD());
        map.put("CAD", getCAD());
        map.put("CHF", getCHF());
        map.put("CLP", getCLP());
        map.put("CNY", getCNY());
        map.put("COP", getCOP());
        map.put("CRC", getCRC());
        map.put("CUP", getCUP());
        map.put("CVE", getCVE());
        map.put("CZK", getCZK());
        map.put("DJF", getDJF());
        map.put("DKK", getDKK());
        map.put("DOP", getDOP());
        map.put("DZD", getDZD());
        map.put("ECS", getECS());
        map.put("EEK", getEEK());
        map.put("EGP", getEGP());
        map.put("ERN", getERN());
        map.put("ETB", getETB());
        map.put("EUR", getEUR());
        map.put("FJD", getFJD());
        map.put("FKP", getFKP());
        map.put("GBP", getGBP());
        map.put("GHC", getGHC());
        map.put("GIP", getGIP());
        map.put("GMD", getGMD());
        map.put("GNF", getGNF());
        map.put("GTQ", getGTQ());
        map.put("GYD", getGYD());
        map.put("HKD", getHKD());
        map.put("HNL", getHNL());
        map.put("HRK", getHRK());
        map.put("HTG", getHTG());
        map.put("HUF", getHUF());
        map.put("IDR", getIDR());
        map.put("ILS", getILS());
        map.put("INR", getINR());
        map.put("IQD", getIQD());
        map.put("IRR", getIRR());
        map.put("ISK", getISK());
        map.put("JMD", getJMD());
        map.put("JOD", getJOD());
        map.put("JPY", getJPY());
        map.put("KES", getKES());
        map.put("KHR", getKHR());
        map.put("KMF", getKMF());
        map.put("KPW", getKPW());
        map.put("KRW", getKRW());
        map.put("KWD", getKWD());
        map.put("KYD", getKYD());
        map.put("KZT", getKZT());
        map.put("LAK", getLAK());
        map.put("LBP", getLBP());
        map.put("LKR", getLKR());
        map.put("LRD", getLRD());
        map.put("LSL", getLSL());
        map.put("LTL", getLTL());
        map.put("LVL", getLVL());
        map.put("LYD", getLYD());
        map.put("MAD", getMAD());
        map.put("MDL", getMDL());
        map.put("MKD", getMKD());
        map.put("MMK", getMMK());
        map.put("MNT", getMNT());
        map.put("MOP", getMOP());
        map.put("MRO", getMRO());
        map.put("MTL", getMTL());
        map.put("MUR", getMUR());
        map.put("MVR", getMVR());
        map.put("MWK", getMWK());
        map.put("MXN", getMXN());
        map.put("MYR", getMYR());
        map.put("NAD", getNAD());
        map.put("NGN", getNGN());
        map.put("NIO", getNIO());
        map.put("NOK", getNOK());
        map.put("NPR", getNPR());
        map.put("NZD", getNZD());
        map.put("OMR", getOMR());
        map.put("PAB", getPAB());
        map.put("PEN", getPEN());
        map.put("PGK", getPGK());
        map.put("PHP", getPHP());
        map.put("PKR", getPKR());
        map.put("PLN", getPLN());
        map.put("PYG", getPYG());
        map.put("QAR", getQAR());
        map.put("RON", getRON());
        map.put("RUB", getRUB());
        map.put("RWF", getRWF());
        map.put("SAR", getSAR());
        map.put("SBD", getSBD());
        map.put("SCR", getSCR());
        map.put("SDG", getSDG());
        map.put("SEK", getSEK());
        map.put("SGD", getSGD());
        map.put("SHP", getSHP());
        map.put("SIT", getSIT());
        map.put("SKK", getSKK());
        map.put("SLL", getSLL());
        map.put("SOS", getSOS());
        map.put("STD", getSTD());
        map.put("SVC", getSVC());
        map.put("SYP", getSYP());
        map.put("SZL", getSZL());
        map.put("THB", getTHB());
        map.put("TND", getTND());
        map.put("TOP", getTOP());
        map.put("TRY", getTRY());
        map.put("TTD", getTTD());
        map.put("TWD", getTWD());
        map.put("TZS", getTZS());
        map.put("UAH", getUAH());
        map.put("UGX", getUGX());
        map.put("USD", getUSD());
        map.put("UYU", getUYU());
        map.put("VEF", getVEF());
        map.put("VND", getVND());
        map.put("VUV", getVUV());
        map.put("WST", getWST());
        map.put("XAF", getXAF());
        map.put("XAG", getXAG());
        map.put("XAL", getXAL());
        map.put("XAU", getXAU());
        map.put("XCD", getXCD());
        map.put("XCP", getXCP());
        map.put("XOF", getXOF());
        map.put("XPD", getXPD());
        map.put("XPF", getXPF());
        map.put("XPT", getXPT());
        map.put("YER", getYER());
        map.put("ZAR", getZAR());
        map.put("ZMK", getZMK());
        map.put("ZWD", getZWD());
        // These codes are appended after ZWD rather than merged into the alphabetical run above.
        // Because of the hashing noted earlier, that placement changes nothing about lookup or
        // iteration. A new code needs a put here, a matching getter, and both of its string
        // resources. If either resource is absent, the reference to the R.string field does not
        // compile.
        map.put("AFN", getAFN());
        map.put("AMD", getAMD());
        map.put("AOA", getAOA());
        map.put("AZN", getAZN());
        map.put("BAM", getBAM());
        map.put("BTC", getBTC());
        map.put("CDF", getCDF());
        map.put("CLF", getCLF());
        map.put("CNH", getCNH());
        map.put("GEL", getGEL());
        map.put("GHS", getGHS());
        map.put("KGS", getKGS());
        map.put("LTC", getLTC());
        map.put("MGA", getMGA());
        map.put("MXV", getMXV());
        map.put("MZN", getMZN());
        map.put("RSD", getRSD());
        map.put("SRD", getSRD());
        map.put("TJS", getTJS());
        map.put("TMT", getTMT());
        map.put("UZS", getUZS());
        map.put("XDR", getXDR());
    }
    /**
     * Each call returns a new array, so changing the returned array affects neither the map nor
     * later calls. The arrays stored in the map are different: they are created once in the
     * constructor and shared by everyone who reads that key from this instance. For example,
     * map.get("AED") and getAED() give arrays with equal contents but never the same object.
     */
    public int[] getAED(){
        // The two ints are resource identifiers fixed at build time, not text. The text is
        // resolved only when a caller hands them to Resources, so it follows the configuration and
        // locale in effect at that moment, not at construction.
        int []ar={R.string.c_n_aed,R.string.c_fn_aed};
        return ar;
    }

    public int[] getALL(){
        int []ar={R.string.c_n_all,R.string.c_fn_all};
        return ar;
    }

    public int[] getANG(){
        int []ar={R.string.c_n_ang,R.string.c_fn_ang};
        return ar;
    }

    public int[] getARS(){
        int []ar={R.string.c_n_ars,R.string.c_fn_ars};
        return ar;
    }

    public int[] getAUD(){
        int []ar={R.string.c_n_aud,R.string.c_fn_aud};
        return ar;
    }

    public int[] getAWG(){
        int []ar={R.string.c_n_awg,R.string.c_fn_awg};
        return ar;
    }

    public int[] getBBD(){
        int []ar={R.string.c_n_bbd,R.string.c_fn_bbd};
        return ar;
    }

    public int[] getBDT(){
        int []ar={R.string.c_n_bdt,R.string.c_fn_bdt};
        return ar;
    }

    public int[] getBGN(){
        int []ar={R.string.c_n_bgn,R.string.c_fn_bgn};
        return ar;
    }

    public int[] getBHD(){
        int []ar={R.string.c_n_bhd,R.string.c_fn_bhd};
        return ar;
    }

    public int[] getBIF(){
        int []ar={R.string.c_n_bif,R.string.c_fn_bif};
        return ar;
    }

    public int[] getBMD(){
        int []ar={R.string.c_n_bmd,R.string.c_fn_bmd};
        return ar;
    }

    public int[] getBND(){
        int []ar={R.string.c_n_bnd,R.string.c_fn_bnd};
        return ar;
    }

    public int[] getBOB(){
        int []ar={R.string.c_n_bob,R.string.c_fn_bob};
        return ar;
    }

    public int[] getBRL(){
        int []ar={R.string.c_n_brl,R.string.c_fn_brl};
        return ar;
    }

    public int[] getBSD(){
        int []ar={R.string.c_n_bsd,R.string.c_fn_bsd};
        return ar;
    }

    public int[] getBTN(){
        int []ar={R.string.c_n_btn,R.string.c_fn_btn};
        return ar;
    }

    public int[] getBWP(){
        int []ar={R.string.c_n_bwp,R.string.c_fn_bwp};
        return ar;
    }

    public int[] getBYR(){
        int []ar={R.string.c_n_byr,R.string.c_fn_byr};
        return ar;
    }

    public int[] getBZD(){
        int []ar={R.string.c_n_bzd,R.string.c_fn_bzd};
        return ar;
    }

    public int[] getCAD(){
        int []ar={R.string.c_n_cad,R.string.c_fn_cad};
        return ar;
    }

    public int[] getCHF(){
        int []ar={R.string.c_n_chf,R.string.c_fn_chf};
        return ar;
    }

    public int[] getCLP(){
        int []ar={R.string.c_n_clp,R.string.c_fn_clp};
        return ar;
    }

    public int[] getCNY(){
        int []ar={R.string.c_n_cny,R.string.c_fn_cny};
        return ar;
    }

    public int[] getCOP(){
        int []ar={R.string.c_n_cop,R.string.c_fn_cop};
        return ar;
    }

    public int[] getCRC(){
        int []ar={R.string.c_n_crc,R.string.c_fn_crc};
        return ar;
    }

    public int[] getCUP(){
        int []ar={R.string.c_n_cup,R.string.c_fn_cup};
        return ar;
    }

    public int[] getCVE(){
        int []ar={R.string.c_n_cve,R.string.c_fn_cve};
        return ar;
    }

    public int[] getCZK(){
        int []ar={R.string.c_n_czk,R.string.c_fn_czk};
        return ar;
    }

    public int[] getDJF(){
        int []ar={R.string.c_n_djf,R.string.c_fn_djf};
        return ar;
    }

    public int[] getDKK(){
        int []ar={R.string.c_n_dkk,R.string.c_fn_dkk};
        return ar;
    }

    public int[] getDOP(){
        int []ar={R.string.c_n_dop,R.string.c_fn_dop};
        return ar;
    }

    public int[] getDZD(){
        int []ar={R.string.c_n_dzd,R.string.c_fn_dzd};
        return ar;
    }

    public int[] getECS(){
        int []ar={R.string.c_n_ecs,R.string.c_fn_ecs};
        return ar;
    }

    public int[] getEEK(){
        int []ar={R.string.c_n_eek,R.string.c_fn_eek};
        return ar;
    }

    public int[] getEGP(){
        int []ar={R.string.c_n_egp,R.string.c_fn_egp};
        return ar;
    }

    public int[] getERN(){
        int []ar={R.string.c_n_ern,R.string.c_fn_ern};
        return ar;
    }

    public int[] getETB(){
        int []ar={R.string.c_n_etb,R.string.c_fn_etb};
        return ar;
    }

    public int[] getEUR(){
        int []ar={R.string.c_n_eur,R.string.c_fn_eur};
        return ar;
    }

    public int[] getFJD(){
        int []ar={R.string.c_n_fjd,R.string.c_fn_fjd};
        return ar;
    }

    public int[] getFKP(){
        int []ar={R.string.c_n_fkp,R.string.c_fn_fkp};
        return ar;
    }

    public int[] getGBP(){
        int []ar={R.string.c_n_gbp,R.string.c_fn_gbp};
        return ar;
    }

    public int[] getGHC(){
        int []ar={R.string.c_n_ghc,R.string.c_fn_ghc};
        return ar;
    }

    public int[] getGIP(){
        int []ar={R.string.c_n_gip,R.string.c_fn_gip};
        return ar;
    }

    public int[] getGMD(){
        int []ar={R.string.c_n_gmd,R.string.c_fn_gmd};
        return ar;
    }

    public int[] getGNF(){
        int []ar={R.string.c_n_gnf,R.string.c_fn_gnf};
        return ar;
    }

    public int[] getGTQ(){
        int []ar={R.string.c_n_gtq,R.string.c_fn_gtq};
        return ar;
    }

    public int[] getGYD(){
        int []ar={R.string.c_n_gyd,R.string.c_fn_gyd};
        return ar;
    }

    public int[] getHKD(){
        int []ar={R.string.c_n_hkd,R.string.c_fn_hkd};
        return ar;
    }

    public int[] getHNL(){
        int []ar={R.string.c_n_hnl,R.string.c_fn_hnl};
        return ar;
    }

    public int[] getHRK(){
        int []ar={R.string.c_n_hrk,R.string.c_fn_hrk};
        return ar;
    }

    public int[] getHTG(){
        int []ar={R.string.c_n_htg,R.string.c_fn_htg};
        return ar;
    }

    public int[] getHUF(){
        int []ar={R.string.c_n_huf,R.string.c_fn_huf};
        return ar;
    }

    public int[] getIDR(){
        int []ar={R.string.c_n_idr,R.string.c_fn_idr};
        return ar;
    }

    public int[] getILS(){
        int []ar={R.string.c_n_ils,R.string.c_fn_ils};
        return ar;
    }

    public int[] getINR(){
        int []ar={R.string.c_n_inr,R.string.c_fn_inr};
        return ar;
    }

    public int[] getIQD(){
        int []ar={R.string.c_n_iqd,R.string.c_fn_iqd};
        return ar;
    }

    public int[] getIRR(){
        int []ar={R.string.c_n_irr,R.string.c_fn_irr};
        return ar;
    }

    public int[] getISK(){
        int []ar={R.string.c_n_isk,R.string.c_fn_isk};
        return ar;
    }

    public int[] getJMD(){
        int []ar={R.string.c_n_jmd,R.string.c_fn_jmd};
        return ar;
    }

    public int[] getJOD(){
        int []ar={R.string.c_n_jod,R.string.c_fn_jod};
        return ar;
    }

    public int[] getJPY(){
        int []ar={R.string.c_n_jpy,R.string.c_fn_jpy};
        return ar;
    }

    public int[] getKES(){
        int []ar={R.string.c_n_kes,R.string.c_fn_kes};
        return ar;
    }

    public int[] getKHR(){
        int []ar={R.string.c_n_khr,R.string.c_fn_khr};
        return ar;
    }

    public int[] getKMF(){
        int []ar={R.string.c_n_kmf,R.string.c_fn_kmf};
        return ar;
    }

    public int[] getKPW(){
        int []ar={R.string.c_n_kpw,R.string.c_fn_kpw};
        return ar;
    }

    public int[] getKRW(){
        int []ar={R.string.c_n_krw,R.string.c_fn_krw};
        return ar;
    }

    public int[] getKWD(){
        int []ar={R.string.c_n_kwd,R.string.c_fn_kwd};
        return ar;
    }

    public int[] getKYD(){
        int []ar={R.string.c_n_kyd,R.string.c_fn_kyd};
        return ar;
    }

    public int[] getKZT(){
        int []ar={R.string.c_n_kzt,R.string.c_fn_kzt};
        return ar;
    }

    public int[] getLAK(){
        int []ar={R.string.c_n_lak,R.string.c_fn_lak};
        return ar;
    }

    public int[] getLBP(){
        int []ar={R.string.c_n_lbp,R.string.c_fn_lbp};
        return ar;
    }

    public int[] getLKR(){
        int []ar={R.string.c_n_lkr,R.string.c_fn_lkr};
        return ar;
    }

    public int[] getLRD(){
        int []ar={R.string.c_n_lrd,R.string.c_fn_lrd};
        return ar;
    }

    public int[] getLSL(){
        int []ar={R.string.c_n_lsl,R.string.c_fn_lsl};
        return ar;
    }

    public int[] getLTL(){
        int []ar={R.string.c_n_ltl,R.string.c_fn_ltl};
        return ar;
    }

    public int[] getLVL(){
        int []ar={R.string.c_n_lvl,R.string.c_fn_lvl};
        return ar;
    }

    public int[] getLYD(){
        int []ar={R.string.c_n_lyd,R.string.c_fn_lyd};
        return ar;
    }

    public int[] getMAD(){
        int []ar={R.string.c_n_mad,R.string.c_fn_mad};
        return ar;
    }

    public int[] getMDL(){
        int []ar={R.string.c_n_mdl,R.string.c_fn_mdl};
        return ar;
    }

    public int[] getMKD(){
        int []ar={R.string.c_n_mkd,R.string.c_fn_mkd};
        return ar;
    }

    public int[] getMMK(){
        int []ar={R.string.c_n_mmk,R.string.c_fn_mmk};
        return ar;
    }

    public int[] getMNT(){
        int []ar={R.string.c_n_mnt,R.string.c_fn_mnt};
        return ar;
    }

    public int[] getMOP(){
        int []ar={R.string.c_n_mop,R.string.c_fn_mop};
        return ar;
    }

    public int[] getMRO(){
        int []ar={R.string.c_n_mro,R.string.c_fn_mro};
        return ar;
    }

    public int[] getMTL(){
        int []ar={R.string.c_n_mtl,R.string.c_fn_mtl};
        return ar;
    }

    public int[] getMUR(){
        int []ar={R.string.c_n_mur,R.string.c_fn_mur};
        return ar;
    }

    public int[] getMVR(){
        int []ar={R.string.c_n_mvr,R.string.c_fn_mvr};
        return ar;
    }

    public int[] getMWK(){
        int []ar={R.string.c_n_mwk,R.string.c_fn_mwk};
        return ar;
    }

    public int[] getMXN(){
        int []ar={R.string.c_n_mxn,R.string.c_fn_mxn};
        return ar;
    }

    public int[] getMYR(){
        int []ar={R.string.c_n_myr,R.string.c_fn_myr};
        return ar;
    }

    public int[] getNAD(){
        int []ar={R.string.c_n_nad,R.string.c_fn_nad};
        return ar;
    }

    public int[] getNGN(){
        int []ar={R.string.c_n_ngn,R.string.c_fn_ngn};
        return ar;
    }

    public int[] getNIO(){
        int []ar={R.string.c_n_nio,R.string.c_fn_nio};
        return ar;
    }

    public int[] getNOK(){
        int []ar={R.string.c_n_nok,R.string.c_fn_nok};
        return ar;
    }

    public int[] getNPR(){
        int []ar={R.string.c_n_npr,R.string.c_fn_npr};
        return ar;
    }

    public int[] getNZD(){
        int []ar={R.string.c_n_nzd,R.string.c_fn_nzd};
        return ar;
    }

    public int[] getOMR(){
        int []ar={R.string.c_n_omr,R.string.c_fn_omr};
        return ar;
    }

    public int[] getPAB(){
        int []ar={R.string.c_n_pab,R.string.c_fn_pab};
        return ar;
    }

    public int[] getPEN(){
        int []ar={R.string.c_n_pen,R.string.c_fn_pen};
        return ar;
    }

    public int[] getPGK(){
        int []ar={R.string.c_n_pgk,R.string.c_fn_pgk};
        return ar;
    }

    public int[] getPHP(){
        int []ar={R.string.c_n_php,R.string.c_fn_php};
        return ar;
    }

    public int[] getPKR(){
        int []ar={R.string.c_n_pkr,R.string.c_fn_pkr};
        return ar;
    }

    public int[] getPLN(){
        int []ar={R.string.c_n_pln,R.string.c_fn_pln};
        return ar;
    }

    public int[] getPYG(){
        int []ar={R.string.c_n_pyg,R.string.c_fn_pyg};
        return ar;
    }

    public int[] getQAR(){
        int []ar={R.string.c_n_qar,R.string.c_fn_qar};
        return ar;
    }

    public int[] getRON(){
        int []ar={R.string.c_n_ron,R.string.c_fn_ron};
        return ar;
    }

    public int[] getRUB(){
        int []ar={R.string.c_n_rub,R.string.c_fn_rub};
        return ar;
    }

    public int[] getRWF(){
        int []ar={R.string.c_n_rwf,R.string.c_fn_rwf};
        return ar;
    }

    public int[] getSAR(){
        int []ar={R.string.c_n_sar,R.string.c_fn_sar};
        return ar;
    }

    public int[] getSBD(){
        int []ar={R.string.c_n_sbd,R.string.c_fn_sbd};
        return ar;
    }

    public int[] getSCR(){
        int []ar={R.string.c_n_scr,R.string.c_fn_scr};
        return ar;
    }

    public int[] getSDG(){
        int []ar={R.string.c_n_sdg,R.string.c_fn_sdg};
        return ar;
    }

    public int[] getSEK(){
        int []ar={R.string.c_n_sek,R.string.c_fn_sek};
        return ar;
    }

    public int[] getSGD(){
        int []ar={R.string.c_n_sgd,R.string.c_fn_sgd};
        return ar;
    }

    public int[] getSHP(){
        int []ar={R.string.c_n_shp,R.string.c_fn_shp};
        return ar;
    }

    public int[] getSIT(){
        int []ar={R.string.c_n_sit,R.string.c_fn_sit};
        return ar;
    }

    public int[] getSKK(){
        int []ar={R.string.c_n_skk,R.string.c_fn_skk};
        return ar;
    }

    public int[] getSLL(){
        int []ar={R.string.c_n_sll,R.string.c_fn_sll};
        return ar;
    }

    public int[] getSOS(){
        int []ar={R.string.c_n_sos,R.string.c_fn_sos};
        return ar;
    }

    public int[] getSTD(){
        int []ar={R.string.c_n_std,R.string.c_fn_std};
        return ar;
    }

    public int[] getSVC(){
        int []ar={R.string.c_n_svc,R.string.c_fn_svc};
        return ar;
    }

    public int[] getSYP(){
        int []ar={R.string.c_n_syp,R.string.c_fn_syp};
        return ar;
    }

    public int[] getSZL(){
        int []ar={R.string.c_n_szl,R.string.c_fn_szl};
        return ar;
    }

    public int[] getTHB(){
        int []ar={R.string.c_n_thb,R.string.c_fn_thb};
        return ar;
    }

    public int[] getTND(){
        int []ar={R.string.c_n_tnd,R.string.c_fn_tnd};
        return ar;
    }

    public int[] getTOP(){
        int []ar={R.string.c_n_top,R.string.c_fn_top};
        return ar;
    }

    public int[] getTRY(){
        int []ar={R.string.c_n_try,R.string.c_fn_try};
        return ar;
    }

    public int[] getTTD(){
        int []ar={R.string.c_n_ttd,R.string.c_fn_ttd};
        return ar;
    }

    public int[] getTWD(){
        int []ar={R.string.c_n_twd,R.string.c_fn_twd};
        return ar;
    }

    public int[] getTZS(){
        int []ar={R.string.c_n_tzs,R.string.c_fn_tzs};
        return ar;
    }

    public int[] getUAH(){
        int []ar={R.string.c_n_uah,R.string.c_fn_uah};
        return ar;
    }

    public int[] getUGX(){
        int []ar={R.string.c_n_ugx,R.string.c_fn_ugx};
        return ar;
    }

    public int[] getUSD(){
        int []ar={R.string.c_n_usd,R.string.c_fn_usd};
        return ar;
    }

    public int[] getUYU(){
        int []ar={R.string.c_n_uyu,R.string.c_fn_uyu};
        return ar;
    }

    public int[] getVEF(){
        int []ar={R.string.c_n_vef,R.string.c_fn_vef};
        return ar;
    }

    public int[] getVND(){
        int []ar={R.string.c_n_vnd,R.string.c_fn_vnd};
        return ar;
    }

    public int[] getVUV(){
        int []ar={R.string.c_n_vuv,R.string.c_fn_vuv};
        return ar;
    }

    public int[] getWST(){
        int []ar={R.string.c_n_wst,R.string.c_fn_wst};
        return ar;
    }

    public int[] getXAF(){
        int []ar={R.string.c_n_xaf,R.string.c_fn_xaf};
        return ar;
    }

    public int[] getXAG(){
        int []ar={R.string.c_n_xag,R.string.c_fn_xag};
        return ar;
    }

    public int[] getXAL(){
        int []ar={R.string.c_n_xal,R.string.c_fn_xal};
        return ar;
    }

    public int[] getXAU(){
        int []ar={R.string.c_n_xau,R.string.c_fn_xau};
        return ar;
    }

    public int[] getXCD(){
        int []ar={R.string.c_n_xcd,R.string.c_fn_xcd};
        return ar;
    }

    public int[] getXCP(){
        int []ar={R.string.c_n_xcp,R.string.c_fn_xcp};
        return ar;
    }

    public int[] getXOF(){
        int []ar={R.string.c_n_xof,R.string.c_fn_xof};
        return ar;
    }

    public int[] getXPD(){
        int []ar={R.string.c_n_xpd,R.string.c_fn_xpd};
        return ar;
    }

    public int[] getXPF(){
        int []ar={R.string.c_n_xpf,R.string.c_fn_xpf};
        return ar;
    }

    public int[] getXPT(){
        int []ar={R.string.c_n_xpt,R.string.c_fn_xpt};
        return ar;
    }

    public int[] getYER(){
        int []ar={R.string.c_n_yer,R.string.c_fn_yer};
        return ar;
    }

    public int[] getZAR(){
        int []ar={R.string.c_n_zar,R.string.c_fn_zar};
        return ar;
    }

    public int[] getZMK(){
        int []ar={R.string.c_n_zmk,R.string.c_fn_zmk};
        return ar;
    }

    public int[] getZWD(){
        int []ar={R.string.c_n_zwd,R.string.c_fn_zwd};
        return ar;
    }

    /**
     * Same contract as the getters above, only written on one line. It returns a fresh two-element
     * array with the c_n_ ID first and the c_fn_ ID second, and it must keep that order for
     * positional readers.
     */
    public int[] getAFN(){ int []ar={R.string.c_n_afn,R.string.c_fn_afn}; return ar;     }

    public int[] getAMD(){ int []ar={R.string.c_n_amd,R.string.c_fn_amd}; return ar;     }

    public int[] getAOA(){ int []ar={R.string.c_n_aoa,R.string.c_fn_aoa}; return ar;     }

    public int[] getAZN(){ int []ar={R.string.c_n_azn,R.string.c_fn_azn}; return ar;     }

    public int[] getBAM(){ int []ar={R.string.c_n_bam,R.string.c_fn_bam}; return ar;     }

    public int[] getBTC(){ int []ar={R.string.c_n_btc,R.string.c_fn_btc}; return ar;     }

    public int[] getCDF(){ int []ar={R.string.c_n_cdf,R.string.c_fn_cdf}; return ar;     }

    public int[] getCLF(){ int []ar={R.string.c_n_clf,R.string.c_fn_clf}; return ar;     }

    public int[] getCNH(){ int []ar={R.string.c_n_cnh,R.string.c_fn_cnh}; return ar;     }

    public int[] getGEL(){ int []ar={R.string.c_n_gel,R.string.c_fn_gel}; return ar;     }

    public int[] getGHS(){ int []ar={R.string.c_n_ghs,R.string.c_fn_ghs}; return ar;     }

    public int[] getKGS(){ int []ar={R.string.c_n_kgs,R.string.c_fn_kgs}; return ar;     }

    public int[] getLTC(){ int []ar={R.string.c_n_ltc,R.string.c_fn_ltc}; return ar;     }

    public int[] getMGA(){ int []ar={R.string.c_n_mga,R.string.c_fn_mga}; return ar;     }

    public int[] getMXV(){ int []ar={R.string.c_n_mxv,R.string.c_fn_mxv}; return ar;     }

    public int[] getMZN(){ int []ar={R.string.c_n_mzn,R.string.c_fn_mzn}; return ar;     }

    public int[] getRSD(){ int []ar={R.string.c_n_rsd,R.string.c_fn_rsd}; return ar;     }

    public int[] getSRD(){ int []ar={R.string.c_n_srd,R.string.c_fn_srd}; return ar;     }

    public int[] getTJS(){ int []ar={R.string.c_n_tjs,R.string.c_fn_tjs}; return ar;     }

    public int[] getTMT(){ int []ar={R.string.c_n_tmt,R.string.c_fn_tmt}; return ar;     }

    public int[] getUZS(){ int []ar={R.string.c_n_uzs,R.string.c_fn_uzs}; return ar;     }

    public int[] getXDR(){ int []ar={R.string.c_n_xdr,R.string.c_fn_xdr}; return ar;     }


}
