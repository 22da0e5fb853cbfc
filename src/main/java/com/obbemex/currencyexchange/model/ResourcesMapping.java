/*
 * Builds an in-memory table that maps three-letter currency code strings to pairs of Android
 * string resource ids, so other code can turn a code into display text kept in the app's
 * resources. The constructor fills one HashMap by calling one getter per code. Each getter builds
 * a fresh two-element int array that holds the c_n_ id at index 0 and the c_fn_ id at index 1.
 * Callers read the public map field after construction, or call a getter directly when the code is
 * known while writing the code. Nothing here resolves text: turning an id into a string needs an
 * Android Context or Resources object.
 */
package com.obbemex.currencyexchange.model;

import com.obbemex.currencyexchange.R;

import java.util.HashMap;

/**
 * Holds no state besides the map. Every instance rebuilds the full table in its constructor, so
 * creating a new instance for each lookup repeats all the puts and array allocations, while
 * keeping one instance does that work once.
 */
public class ResourcesMapping {

    /**
     * Keys are upper-case code strings and values are arrays of exactly two ids. Lookups go
     * through String.equals, so they are case-sensitive: map.get("EUR") finds an entry, while
     * map.get("eur") or an unknown code returns null, and callers must check for that before
     * indexing. Because the field is public and not final, other code can reassign it or put and
     * remove entries, and later lookups see whatever was stored last. A list built by iterating
     * keySet or entrySet comes out in hash order, not alphabetical, unless the caller sorts it.
     */
    public HashMap<String, int[]> map;

    /**
     * Runs 175 put calls in program order and does nothing else. Each key literal is paired with
     * its getter by hand. A put that named the wrong getter would still compile and would attach
     * another code's resources to that key, so the key and the getter name should match letter for
     * letter.
     */
    public ResourcesMapping(){
        // The map starts at HashMap's default capacity of 16 with load factor 0.75, so it resizes
        // as the puts run. The capacity doubles from 16 to 32, 64, 128 and 256 as the size passes
        // 12, 24, 48 and 96. It ends at capacity 256 with a threshold of 192, which is above the
        // final 175 entries.
        map=new HashMap<>();
        // The first run of puts goes in strict alphabetical order from AED to ZWD, so within this
        // run no key repeats.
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
        // Example: after construction, map.get("EUR") returns the array built by getEUR(). Index 0
        // holds R.string.c_n_eur and index 1 holds R.string.c_fn_eur, and passing either to
        // Context.getString gives the text stored under that resource.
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
        // A second alphabetical run, from AFN to XDR, follows ZWD. None of these codes appears in
        // the first run, so no put overwrites an earlier value. If a key were put twice, HashMap
        // would keep only the later array.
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
        // This is the last put, so when the constructor returns the map is complete. A code that
        // is in neither run stays absent, and map.get returns null for it.
        map.put("XDR", getXDR());
    }
    /**
     * Every getter allocates a new int[2] on each call. Two calls return arrays with equal
     * contents that are still separate objects, so writing into one leaves the other unchanged.
     * The array stored in the map is the one made during construction: changing map.get(code)[0]
     * changes what later map lookups see, but not what the getter returns.
     */
    public int[] getAED(){
        return new int[]{R.string.c_n_aed,R.string.c_fn_aed};
    }

    public int[] getALL(){
        return new int[]{R.string.c_n_all,R.string.c_fn_all};
    }

    public int[] getANG(){
        return new int[]{R.string.c_n_ang,R.string.c_fn_ang};
    }

    public int[] getARS(){
        return new int[]{R.string.c_n_ars,R.string.c_fn_ars};
    }

    public int[] getAUD(){
        return new int[]{R.string.c_n_aud,R.string.c_fn_aud};
    }

    public int[] getAWG(){
        return new int[]{R.string.c_n_awg,R.string.c_fn_awg};
    }

    public int[] getBBD(){
        return new int[]{R.string.c_n_bbd,R.string.c_fn_bbd};
    }

    public int[] getBDT(){
        return new int[]{R.string.c_n_bdt,R.string.c_fn_bdt};
    }

    public int[] getBGN(){
        return new int[]{R.string.c_n_bgn,R.string.c_fn_bgn};
    }

    public int[] getBHD(){
        return new int[]{R.string.c_n_bhd,R.string.c_fn_bhd};
    }

    public int[] getBIF(){
        return new int[]{R.string.c_n_bif,R.string.c_fn_bif};
    }

    public int[] getBMD(){
        return new int[]{R.string.c_n_bmd,R.string.c_fn_bmd};
    }

    public int[] getBND(){
        return new int[]{R.string.c_n_bnd,R.string.c_fn_bnd};
    }

    public int[] getBOB(){
        return new int[]{R.string.c_n_bob,R.string.c_fn_bob};
    }

    public int[] getBRL(){
        return new int[]{R.string.c_n_brl,R.string.c_fn_brl};
    }

    public int[] getBSD(){
        return new int[]{R.string.c_n_bsd,R.string.c_fn_bsd};
    }

    public int[] getBTN(){
        return new int[]{R.string.c_n_btn,R.string.c_fn_btn};
    }

    public int[] getBWP(){
        return new int[]{R.string.c_n_bwp,R.string.c_fn_bwp};
    }

    public int[] getBYR(){
        return new int[]{R.string.c_n_byr,R.string.c_fn_byr};
    }

    public int[] getBZD(){
        return new int[]{R.string.c_n_bzd,R.string.c_fn_bzd};
    }

    public int[] getCAD(){
        return new int[]{R.string.c_n_cad,R.string.c_fn_cad};
    }

    public int[] getCHF(){
        return new int[]{R.string.c_n_chf,R.string.c_fn_chf};
    }

    public int[] getCLP(){
        return new int[]{R.string.c_n_clp,R.string.c_fn_clp};
    }

    public int[] getCNY(){
        return new int[]{R.string.c_n_cny,R.string.c_fn_cny};
    }

    public int[] getCOP(){
        return new int[]{R.string.c_n_cop,R.string.c_fn_cop};
    }

    public int[] getCRC(){
        return new int[]{R.string.c_n_crc,R.string.c_fn_crc};
    }

    public int[] getCUP(){
        return new int[]{R.string.c_n_cup,R.string.c_fn_cup};
    }

    public int[] getCVE(){
        return new int[]{R.string.c_n_cve,R.string.c_fn_cve};
    }

    public int[] getCZK(){
        return new int[]{R.string.c_n_czk,R.string.c_fn_czk};
    }

    public int[] getDJF(){
        return new int[]{R.string.c_n_djf,R.string.c_fn_djf};
    }

    public int[] getDKK(){
        return new int[]{R.string.c_n_dkk,R.string.c_fn_dkk};
    }

    public int[] getDOP(){
        return new int[]{R.string.c_n_dop,R.string.c_fn_dop};
    }

    public int[] getDZD(){
        return new int[]{R.string.c_n_dzd,R.string.c_fn_dzd};
    }

    public int[] getECS(){
        return new int[]{R.string.c_n_ecs,R.string.c_fn_ecs};
    }

    public int[] getEEK(){
        return new int[]{R.string.c_n_eek,R.string.c_fn_eek};
    }

    public int[] getEGP(){
        return new int[]{R.string.c_n_egp,R.string.c_fn_egp};
    }

    public int[] getERN(){
        return new int[]{R.string.c_n_ern,R.string.c_fn_ern};
    }

    public int[] getETB(){
        return new int[]{R.string.c_n_etb,R.string.c_fn_etb};
    }

    public int[] getEUR(){
        return new int[]{R.string.c_n_eur,R.string.c_fn_eur};
    }

    public int[] getFJD(){
        return new int[]{R.string.c_n_fjd,R.string.c_fn_fjd};
    }

    public int[] getFKP(){
        return new int[]{R.string.c_n_fkp,R.string.c_fn_fkp};
    }

    public int[] getGBP(){
        return new int[]{R.string.c_n_gbp,R.string.c_fn_gbp};
    }

    public int[] getGHC(){
        return new int[]{R.string.c_n_ghc,R.string.c_fn_ghc};
    }

    public int[] getGIP(){
        return new int[]{R.string.c_n_gip,R.string.c_fn_gip};
    }

    public int[] getGMD(){
        return new int[]{R.string.c_n_gmd,R.string.c_fn_gmd};
    }

    public int[] getGNF(){
        return new int[]{R.string.c_n_gnf,R.string.c_fn_gnf};
    }

    public int[] getGTQ(){
        return new int[]{R.string.c_n_gtq,R.string.c_fn_gtq};
    }

    public int[] getGYD(){
        return new int[]{R.string.c_n_gyd,R.string.c_fn_gyd};
    }

    public int[] getHKD(){
        return new int[]{R.string.c_n_hkd,R.string.c_fn_hkd};
    }

    public int[] getHNL(){
        return new int[]{R.string.c_n_hnl,R.string.c_fn_hnl};
    }

    public int[] getHRK(){
        return new int[]{R.string.c_n_hrk,R.string.c_fn_hrk};
    }

    public int[] getHTG(){
        return new int[]{R.string.c_n_htg,R.string.c_fn_htg};
    }

    public int[] getHUF(){
        return new int[]{R.string.c_n_huf,R.string.c_fn_huf};
    }

    public int[] getIDR(){
        return new int[]{R.string.c_n_idr,R.string.c_fn_idr};
    }

    public int[] getILS(){
        return new int[]{R.string.c_n_ils,R.string.c_fn_ils};
    }

    public int[] getINR(){
        return new int[]{R.string.c_n_inr,R.string.c_fn_inr};
    }

    public int[] getIQD(){
        return new int[]{R.string.c_n_iqd,R.string.c_fn_iqd};
    }

    public int[] getIRR(){
        return new int[]{R.string.c_n_irr,R.string.c_fn_irr};
    }

    public int[] getISK(){
        return new int[]{R.string.c_n_isk,R.string.c_fn_isk};
    }

    public int[] getJMD(){
        return new int[]{R.string.c_n_jmd,R.string.c_fn_jmd};
    }

    public int[] getJOD(){
        return new int[]{R.string.c_n_jod,R.string.c_fn_jod};
    }

    public int[] getJPY(){
        return new int[]{R.string.c_n_jpy,R.string.c_fn_jpy};
    }

    public int[] getKES(){
        return new int[]{R.string.c_n_kes,R.string.c_fn_kes};
    }

    public int[] getKHR(){
        return new int[]{R.string.c_n_khr,R.string.c_fn_khr};
    }

    public int[] getKMF(){
        return new int[]{R.string.c_n_kmf,R.string.c_fn_kmf};
    }

    public int[] getKPW(){
        return new int[]{R.string.c_n_kpw,R.string.c_fn_kpw};
    }

    public int[] getKRW(){
        return new int[]{R.string.c_n_krw,R.string.c_fn_krw};
    }

    public int[] getKWD(){
        return new int[]{R.string.c_n_kwd,R.string.c_fn_kwd};
    }

    public int[] getKYD(){
        return new int[]{R.string.c_n_kyd,R.string.c_fn_kyd};
    }

    public int[] getKZT(){
        return new int[]{R.string.c_n_kzt,R.string.c_fn_kzt};
    }

    public int[] getLAK(){
        return new int[]{R.string.c_n_lak,R.string.c_fn_lak};
    }

    public int[] getLBP(){
        return new int[]{R.string.c_n_lbp,R.string.c_fn_lbp};
    }

    public int[] getLKR(){
        return new int[]{R.string.c_n_lkr,R.string.c_fn_lkr};
    }

    public int[] getLRD(){
        return new int[]{R.string.c_n_lrd,R.string.c_fn_lrd};
    }

    public int[] getLSL(){
        return new int[]{R.string.c_n_lsl,R.string.c_fn_lsl};
    }

    public int[] getLTL(){
        return new int[]{R.string.c_n_ltl,R.string.c_fn_ltl};
    }

    public int[] getLVL(){
        return new int[]{R.string.c_n_lvl,R.string.c_fn_lvl};
    }

    public int[] getLYD(){
        return new int[]{R.string.c_n_lyd,R.string.c_fn_lyd};
    }

    public int[] getMAD(){
        return new int[]{R.string.c_n_mad,R.string.c_fn_mad};
    }

    public int[] getMDL(){
        return new int[]{R.string.c_n_mdl,R.string.c_fn_mdl};
    }

    public int[] getMKD(){
        return new int[]{R.string.c_n_mkd,R.string.c_fn_mkd};
    }

    public int[] getMMK(){
        return new int[]{R.string.c_n_mmk,R.string.c_fn_mmk};
    }

    public int[] getMNT(){
        return new int[]{R.string.c_n_mnt,R.string.c_fn_mnt};
    }

    public int[] getMOP(){
        return new int[]{R.string.c_n_mop,R.string.c_fn_mop};
    }

    public int[] getMRO(){
        return new int[]{R.string.c_n_mro,R.string.c_fn_mro};
    }

    public int[] getMTL(){
        return new int[]{R.string.c_n_mtl,R.string.c_fn_mtl};
    }

    public int[] getMUR(){
        return new int[]{R.string.c_n_mur,R.string.c_fn_mur};
    }

    public int[] getMVR(){
        return new int[]{R.string.c_n_mvr,R.string.c_fn_mvr};
    }

    public int[] getMWK(){
        return new int[]{R.string.c_n_mwk,R.string.c_fn_mwk};
    }

    public int[] getMXN(){
        return new int[]{R.string.c_n_mxn,R.string.c_fn_mxn};
    }

    public int[] getMYR(){
        return new int[]{R.string.c_n_myr,R.string.c_fn_myr};
    }

    public int[] getNAD(){
        return new int[]{R.string.c_n_nad,R.string.c_fn_nad};
    }

    public int[] getNGN(){
        return new int[]{R.string.c_n_ngn,R.string.c_fn_ngn};
    }

    public int[] getNIO(){
        return new int[]{R.string.c_n_nio,R.string.c_fn_nio};
    }

    public int[] getNOK(){
        return new int[]{R.string.c_n_nok,R.string.c_fn_nok};
    }

    public int[] getNPR(){
        return new int[]{R.string.c_n_npr,R.string.c_fn_npr};
    }

    public int[] getNZD(){
        return new int[]{R.string.c_n_nzd,R.string.c_fn_nzd};
    }

    public int[] getOMR(){
        return new int[]{R.string.c_n_omr,R.string.c_fn_omr};
    }

    public int[] getPAB(){
        return new int[]{R.string.c_n_pab,R.string.c_fn_pab};
    }

    public int[] getPEN(){
        return new int[]{R.string.c_n_pen,R.string.c_fn_pen};
    }

    public int[] getPGK(){
        return new int[]{R.string.c_n_pgk,R.string.c_fn_pgk};
    }

    public int[] getPHP(){
        return new int[]{R.string.c_n_php,R.string.c_fn_php};
    }

    public int[] getPKR(){
        return new int[]{R.string.c_n_pkr,R.string.c_fn_pkr};
    }

    public int[] getPLN(){
        return new int[]{R.string.c_n_pln,R.string.c_fn_pln};
    }

    public int[] getPYG(){
        return new int[]{R.string.c_n_pyg,R.string.c_fn_pyg};
    }

    public int[] getQAR(){
        return new int[]{R.string.c_n_qar,R.string.c_fn_qar};
    }

    public int[] getRON(){
        return new int[]{R.string.c_n_ron,R.string.c_fn_ron};
    }

    public int[] getRUB(){
        return new int[]{R.string.c_n_rub,R.string.c_fn_rub};
    }

    public int[] getRWF(){
        return new int[]{R.string.c_n_rwf,R.string.c_fn_rwf};
    }

    public int[] getSAR(){
        return new int[]{R.string.c_n_sar,R.string.c_fn_sar};
    }

    public int[] getSBD(){
        return new int[]{R.string.c_n_sbd,R.string.c_fn_sbd};
    }

    public int[] getSCR(){
        return new int[]{R.string.c_n_scr,R.string.c_fn_scr};
    }

    public int[] getSDG(){
        return new int[]{R.string.c_n_sdg,R.string.c_fn_sdg};
    }

    public int[] getSEK(){
        return new int[]{R.string.c_n_sek,R.string.c_fn_sek};
    }

    public int[] getSGD(){
        return new int[]{R.string.c_n_sgd,R.string.c_fn_sgd};
    }

    public int[] getSHP(){
        return new int[]{R.string.c_n_shp,R.string.c_fn_shp};
    }

    public int[] getSIT(){
        return new int[]{R.string.c_n_sit,R.string.c_fn_sit};
    }

    public int[] getSKK(){
        return new int[]{R.string.c_n_skk,R.string.c_fn_skk};
    }

    public int[] getSLL(){
        return new int[]{R.string.c_n_sll,R.string.c_fn_sll};
    }

    public int[] getSOS(){
        return new int[]{R.string.c_n_sos,R.string.c_fn_sos};
    }

    public int[] getSTD(){
        return new int[]{R.string.c_n_std,R.string.c_fn_std};
    }

    public int[] getSVC(){
        return new int[]{R.string.c_n_svc,R.string.c_fn_svc};
    }

    public int[] getSYP(){
        return new int[]{R.string.c_n_syp,R.string.c_fn_syp};
    }

    public int[] getSZL(){
        return new int[]{R.string.c_n_szl,R.string.c_fn_szl};
    }

    public int[] getTHB(){
        return new int[]{R.string.c_n_thb,R.string.c_fn_thb};
    }

    public int[] getTND(){
        return new int[]{R.string.c_n_tnd,R.string.c_fn_tnd};
    }

    public int[] getTOP(){
        return new int[]{R.string.c_n_top,R.string.c_fn_top};
    }

    public int[] getTRY(){
        return new int[]{R.string.c_n_try,R.string.c_fn_try};
    }

    public int[] getTTD(){
        return new int[]{R.string.c_n_ttd,R.string.c_fn_ttd};
    }

    public int[] getTWD(){
        return new int[]{R.string.c_n_twd,R.string.c_fn_twd};
    }

    public int[] getTZS(){
        return new int[]{R.string.c_n_tzs,R.string.c_fn_tzs};
    }

    public int[] getUAH(){
        return new int[]{R.string.c_n_uah,R.string.c_fn_uah};
    }

    public int[] getUGX(){
        return new int[]{R.string.c_n_ugx,R.string.c_fn_ugx};
    }

    /**
     * The getters take no arguments and read no field, so they do not depend on the map. They give
     * the same ids whether they are called before, during or after the constructor's puts. The
     * constructor calls each of them exactly once.
     */
    public int[] getUSD(){
        return new int[]{R.string.c_n_usd,R.string.c_fn_usd};
    }

    public int[] getUYU(){
        return new int[]{R.string.c_n_uyu,R.string.c_fn_uyu};
    }

    public int[] getVEF(){
        return new int[]{R.string.c_n_vef,R.string.c_fn_vef};
    }

    public int[] getVND(){
        return new int[]{R.string.c_n_vnd,R.string.c_fn_vnd};
    }

    public int[] getVUV(){
        return new int[]{R.string.c_n_vuv,R.string.c_fn_vuv};
    }

    public int[] getWST(){
        return new int[]{R.string.c_n_wst,R.string.c_fn_wst};
    }

    public int[] getXAF(){
        return new int[]{R.string.c_n_xaf,R.string.c_fn_xaf};
    }

    /**
     * Every getter in the class keeps the same layout. The suffix of both resource names is the
     * lower-case form of the method's code, the c_n_ id sits at index 0 and the c_fn_ id sits at
     * index 1. Code that reads index 0 or 1 relies on that order, so swapping the two in one
     * getter would show that code's labels in each other's place.
     */
    public int[] getXAG(){
        return new int[]{R.string.c_n_xag,R.string.c_fn_xag};
    }

    public int[] getXAL(){
        return new int[]{R.string.c_n_xal,R.string.c_fn_xal};
    }

    public int[] getXAU(){
        return new int[]{R.string.c_n_xau,R.string.c_fn_xau};
    }

    public int[] getXCD(){
        return new int[]{R.string.c_n_xcd,R.string.c_fn_xcd};
    }

    public int[] getXCP(){
        return new int[]{R.string.c_n_xcp,R.string.c_fn_xcp};
    }

    public int[] getXOF(){
        return new int[]{R.string.c_n_xof,R.string.c_fn_xof};
    }

    public int[] getXPD(){
        return new int[]{R.string.c_n_xpd,R.string.c_fn_xpd};
    }

    public int[] getXPF(){
        return new int[]{R.string.c_n_xpf,R.string.c_fn_xpf};
    }

    public int[] getXPT(){
        return new int[]{R.string.c_n_xpt,R.string.c_fn_xpt};
    }

    public int[] getYER(){
        return new int[]{R.string.c_n_yer,R.string.c_fn_yer};
    }

    public int[] getZAR(){
        return new int[]{R.string.c_n_zar,R.string.c_fn_zar};
    }

    public int[] getZMK(){
        return new int[]{R.string.c_n_zmk,R.string.c_fn_zmk};
    }

    public int[] getZWD(){
        return new int[]{R.string.c_n_zwd,R.string.c_fn_zwd};
    }

    /**
     * The getters from here on are written on one line each but behave exactly like the multi-line
     * ones above. They feed the second run of puts in the constructor.
     */
    public int[] getAFN(){ return new int[]{R.string.c_n_afn,R.string.c_fn_afn};     }

    public int[] getAMD(){ return new int[]{R.string.c_n_amd,R.string.c_fn_amd};     }

    public int[] getAOA(){ return new int[]{R.string.c_n_aoa,R.string.c_fn_aoa};     }

    public int[] getAZN(){ return new int[]{R.string.c_n_azn,R.string.c_fn_azn};     }

    public int[] getBAM(){ return new int[]{R.string.c_n_bam,R.string.c_fn_bam};     }

    public int[] getBTC(){ return new int[]{R.string.c_n_btc,R.string.c_fn_btc};     }

    public int[] getCDF(){ return new int[]{R.string.c_n_cdf,R.string.c_fn_cdf};     }

    public int[] getCLF(){ return new int[]{R.string.c_n_clf,R.string.c_fn_clf};     }

    public int[] getCNH(){ return new int[]{R.string.c_n_cnh,R.string.c_fn_cnh};     }

    public int[] getGEL(){ return new int[]{R.string.c_n_gel,R.string.c_fn_gel};     }

    public int[] getGHS(){ return new int[]{R.string.c_n_ghs,R.string.c_fn_ghs};     }

    public int[] getKGS(){ return new int[]{R.string.c_n_kgs,R.string.c_fn_kgs};     }

    public int[] getLTC(){ return new int[]{R.string.c_n_ltc,R.string.c_fn_ltc};     }

    public int[] getMGA(){ return new int[]{R.string.c_n_mga,R.string.c_fn_mga};     }

    public int[] getMXV(){ return new int[]{R.string.c_n_mxv,R.string.c_fn_mxv};     }

    public int[] getMZN(){ return new int[]{R.string.c_n_mzn,R.string.c_fn_mzn};     }

    public int[] getRSD(){ return new int[]{R.string.c_n_rsd,R.string.c_fn_rsd};     }

    public int[] getSRD(){ return new int[]{R.string.c_n_srd,R.string.c_fn_srd};     }

    public int[] getTJS(){ return new int[]{R.string.c_n_tjs,R.string.c_fn_tjs};     }

    public int[] getTMT(){ return new int[]{R.string.c_n_tmt,R.string.c_fn_tmt};     }

    public int[] getUZS(){ return new int[]{R.string.c_n_uzs,R.string.c_fn_uzs};     }

    /**
     * To add a code, add both string resources, a getter built on this pattern, and a matching put
     * in the constructor. With the getter but no put, direct calls still work but map lookups for
     * that code return null.
     */
    public int[] getXDR(){ return new int[]{R.string.c_n_xdr,R.string.c_fn_xdr};     }


}
