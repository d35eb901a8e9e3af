package com.bumptech.glide.load.engine.b;

import com.bumptech.glide.i.e_2;
import com.bumptech.glide.i.i;
import com.bumptech.glide.load.b_2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class l {
    private final e_2<b_2, String> a = new e_2<b_2, String>(1000);

    public String a(final b_2 key) {
        String id;
        // Only the lookup and the store hold the lock on a; hashing runs unlocked, so two threads
        // missing on the same key may both compute and store it.
        synchronized (this.a) {
            id = this.a.a(key);
        }
        if (id == null) {
            try {
                // If digest creation fails, id stays null and that null is stored and returned.
                final MessageDigest digest = MessageDigest.getInstance("SHA-256");
                key.a(digest);
                id = i.a(digest.digest());
            }
            catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            catch (NoSuchAlgorithmException ex2) {
                ex2.printStackTrace();
            }
            synchronized (this.a) {
                this.a.b_5(key, id);
            }
            return id;
        }
        return id;
    }
}
