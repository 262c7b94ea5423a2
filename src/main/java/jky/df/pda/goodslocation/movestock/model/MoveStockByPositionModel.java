/*
 * Adds nothing to CommonMoveStockModel; it relies only on the inherited requests.
 */
package jky.df.pda.goodslocation.movestock.model;

public class MoveStockByPositionModel extends CommonMoveStockModel {
}
