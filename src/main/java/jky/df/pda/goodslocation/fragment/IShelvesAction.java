/*
 * Interface for reading a shelving operation's source and destination positions, source owner id
 * and goods count, and for adding goods and reading boxes.
 */
package jky.df.pda.goodslocation.fragment;

import java.util.List;

public interface IShelvesAction<T> {
    /**
     * 目标货位 id
     */
    String desPositionId();

    /**
     * 来源货位
     */
    String sourcePosition();

    /**
     * 来源货位 id
     */
    String sourcePositionId();

    String shelvesPosition();

    String sourceOwnerId();

    double goodsCount();

    void addGoods(String goods);

    boolean addSrcGoods(String goods);

    List<String> getBoxS();
}
