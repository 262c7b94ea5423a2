/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect.contract;

public class SelectDefectBean_$$ExternalSynthetic0 {}
