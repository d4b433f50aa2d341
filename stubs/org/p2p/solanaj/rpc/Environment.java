package org.p2p.solanaj.rpc;

/**
 * Stand-in for solanaj's Environment: the cluster a wallet talks to.
 */
public enum Environment {
    DEVNET,
    MAINNET
}
