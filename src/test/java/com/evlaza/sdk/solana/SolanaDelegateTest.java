/*
 * Drives SolanaDelegate against Ledger, which the tests fund through airdrop and mint, and checks
 * both its return values and the replies it sends to SolanaSystem in Unity. The tests cover wallet
 * creation, signing and opening, error text, environment choice, balances and token lists, NFT
 * loading, and sends that check the balance. Most tests first bind a wallet through wallet(),
 * which makes reply 0 the creation success, so the later replies are read from index 1.
 */
package com.evlaza.sdk.solana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evlaza.sdk.GameTestBase;
import com.evlaza.solana.Ledger;
import com.evlaza.solana.metaplex.Metadata;

import org.junit.Test;

import java.util.List;

public class SolanaDelegateTest extends GameTestBase {

    /**
     * JUnit makes a new test instance for each test, so every test starts with an unbound
     * delegate.
     */
    private final SolanaDelegate solana = new SolanaDelegate();

    /**
     * Binds a new wallet through createWallet(false) and returns its public key.
     */
    private String wallet() {
        solana.createWallet(false);
        return solana.getPublicKey();
    }

    @Test
    public void walletIsCreatedSignsAndOpens() {
        assertFalse(solana.isBindWallet());
        // Before any wallet is bound, getPublicKey throws rather than answering empty.
        assertThrows(IllegalStateException.class, solana::getPublicKey);
        String publicKey = wallet();
        assertTrue(solana.isBindWallet());
        // The secret key is 64 bytes, and its string form is longer than the public key.
        assertEquals(64, solana.getSecretKey().length);
        assertTrue(solana.getSecretKeyString().length() > publicKey.length());
        // The returned signature is the same one sent in onSignData, which has type MESSAGE.
        String signature = solana.sign("hello");
        solana.openWallet();
        assertUnity("SolanaSystem.onCreateWalletSuccess: ",
                json("SolanaSystem.onSignData: {'err':false,'signature':'" + signature + "','type':'MESSAGE'}"),
                "SolanaSystem.onOpenWallet: ");
    }

    @Test
    public void signDataRewriteNestsASignatureThatHoldsJson() {
        Ledger.airdrop(wallet(), "SOL", 1);
        solana.sendTransaction("AQAB");
        List<String> sent = unity();
        // Reply 1 is the sign-data message and reply 2 the send success carrying the signature.
        // For a transaction, the signature field holds an object that wraps that signature.
        String signature = sent.get(2).substring("SolanaSystem.sendTransactionSuccess: ".length());
        assertEquals(json("SolanaSystem.onSignData: {'err':false,'signature':{'signature':'" + signature + "'},'type':'TRANSACTION'}"), sent.get(1));
    }

    @Test
    public void errorsCarryClassAndMessageButImportErrorSendsNothing() {
        wallet();
        // This fails because a wallet is already bound. The error text is the exception class
        // name, a space, then its message.
        solana.createWallet(true);
        // The import error reply carries empty text.
        solana.importWallet(true);
        assertUnity("SolanaSystem.onCreateWalletSuccess: ",
                "SolanaSystem.onCreateWalletError: java.lang.IllegalStateException A wallet is already bound",
                "SolanaSystem.onImportWalletError: ");
    }

    @Test
    public void setEnvironmentPicksByIndexAndThrowsOutOfRange() {
        // Index 0 picks DEVNET and index 1 picks MAINNET, logged after the init line. Index 2 is
        // past the end.
        solana.setEnvironment(0);
        solana.setEnvironment(1);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> solana.setEnvironment(2));
        assertLog("Solana", "init MAINNET", "environment DEVNET", "environment MAINNET");
    }

    @Test
    public void balancesAndTokensComeFromTheLedger() {
        String publicKey = wallet();
        Ledger.airdrop(publicKey, "G3", 150);
        // Balances read the ledger directly, with no load call needed.
        assertEquals(150, solana.getG3Balance(), 0);
        assertEquals(0, solana.getSolBalance(), 0);
        assertEquals("[]", solana.getTokens());
        // getTokens gives the list from the last load. The second loadTokens keeps G3 alone even
        // after the SOL airdrop; only refreshTokens adds SOL.
        solana.loadTokens(false);
        Ledger.airdrop(publicKey, "SOL", 2);
        solana.loadTokens(false);
        assertEquals(json("[{'symbol':'G3','amount':150.0}]"), solana.getTokens());
        solana.refreshTokens(false);
        assertEquals(json("[{'symbol':'G3','amount':150.0},{'symbol':'SOL','amount':2.0}]"), solana.getTokens());
        // Reply 3 follows creation and the two loads.
        assertEquals("SolanaSystem.refreshTokensSuccess: ", unity().get(3));
    }

    @Test
    public void nftsLoadByCollectionAndByMint() {
        String owner = wallet();
        Ledger.mint(new Metadata("m1", "dragons", "Red", "u1", owner));
        Ledger.mint(new Metadata("m2", "knights", "Iron", "u2", owner));
        // The collection load returns m1 only, and the mint-address load lists m2 then m1, in the
        // order asked.
        solana.loadNFTs("dragons");
        solana.loadNFTsByMintAddress(json("['m2','m1']"));
        // An unknown mint gives an error reply, but text that is not a JSON array throws with no
        // reply, which leaves four replies in all.
        solana.loadNFTsByMintAddress(json("['unknown']"));
        assertThrows(RuntimeException.class, () -> solana.loadNFTsByMintAddress(json("['m1',")));
        List<String> sent = unity();
        assertEquals(4, sent.size());
        assertTrue(sent.get(1), sent.get(1).startsWith(json("SolanaSystem.loadNFTSSuccess: [{'mint':'m1','collection':'dragons','name':'Red'")));
        assertTrue(sent.get(2), sent.get(2).matches(json("SolanaSystem.loadNFTSSuccess: \\[\\{'mint':'m2'.*\\{'mint':'m1'.*")));
        assertEquals("SolanaSystem.loadNFTSError: java.lang.IllegalArgumentException Unknown mint unknown", sent.get(3));
    }

    @Test
    public void sendsCheckTheBalance() {
        Ledger.airdrop(wallet(), "G3", 100);
        // Sending 60 out of 100 leaves 40, so the second send of 60 fails and its message names
        // both amounts.
        solana.sendG3Token("friend", 60);
        solana.sendG3Token("friend", 60);
        // The transaction needs 5.0E-6 SOL, which this wallet never received. The failed sends
        // leave the G3 balance at 40.
        solana.sendTransaction("AQAB");
        List<String> sent = unity();
        assertTrue(sent.get(1), sent.get(1).matches(json("SolanaSystem.sendG3TokenSuccess: \\{'signature':'\\w+','to':'friend','amount':60.0}")));
        assertEquals("SolanaSystem.sendG3TokenError: java.lang.IllegalStateException Insufficient G3: holds 40.0, needs 60.0", sent.get(2));
        assertEquals("SolanaSystem.sendTransactionError: java.lang.IllegalStateException Insufficient SOL: holds 0.0, needs 5.0E-6", sent.get(4));
        assertEquals(40, solana.getG3Balance(), 0);
    }
}
