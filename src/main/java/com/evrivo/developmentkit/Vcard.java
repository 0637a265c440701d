/*
 * Builds and reads one card record whose text fields are hex strings and whose two value fields
 * may be stored encrypted under a key derived per card. The static initializer assembles the
 * default constants once from a shared character table. create fills a new card from those
 * defaults and gathers 16 key bytes from two worker tasks, or from random bytes when no Context is
 * given; it then stores encrypted data, that key and a random prefix. The options hex string
 * drives behaviour: its first byte holds display flags and whether data is kept in clear, its
 * second byte protocol and unlock flags. Encoding and decoding both go through deriveKey, which
 * mixes in the id, so changing the id changes the key used to decode values already stored.
 */
package com.evrivo.developmentkit;

import android.content.ContentValues;
import android.content.Context;

import java.util.concurrent.CountDownLatch;

/**
 * Mutable with public fields; writing name or confName directly instead of through setName or
 * setConfName leaves the cached ASCII forms in place.
 */
public class Vcard {

   /**
    * Four characters from Utils.charTable, assembled in the static initializer; create uses it as
    * the site code.
    */
   public static final String DEFAULT_SITE_CODE;
   public static final String DEFAULT_NAME;
   public static final String DEFAULT_CONF_NAME;
   /**
    * ASCII text of DEFAULT_CONF_NAME read as hex, upper-cased; matchesConfNameHash compares
    * against it.
    */
   public static final String DEFAULT_CONF_NAME_HASH;
   public static final String DEFAULT_OPTIONS;
   public static final String DEFAULT_TAG;
   /**
    * Four characters that create puts in front of the hex of the encrypted data.
    */
   public static final String DATA_PREFIX;

   /**
    * -1 until setValueEncrypted stores something, then the mode (0, 1 or 2) last used; an unknown
    * mode leaves it unchanged.
    */
   public int lastSetMode;
   /**
    * The initializer runs in every constructor, so each card starts at index 1 unless copied or
    * set.
    */
   public int index = 1;
   public int state;
   public int transferable;
   /**
    * Lazy cache of confName decoded from hex; null means not yet computed, and setConfName resets
    * it.
    */
   public String confNameASCII;
   /**
    * Holds the stored form: ciphertext when set through setValue, or the text as given when
    * setValueEncrypted is called with shouldEncrypt false.
    */
   public String encodedAltValue = "";
   public String encodedValue = "";
   public String id = "";
   public String confName = "";
   public String name = "";
   public String nameASCII;
   /**
    * Ciphertext under deriveKey when bit 0 of the first option byte is clear, the plain hex when
    * it is set.
    */
   public String data = "";
   /**
    * Hex string: characters 0 and 1 form the first option byte, characters 2 and 3 the second.
    */
   public String options = "";
   public String originatingServer;
   public String siteCode = "";
   public String uuid;
   /**
    * Comma-separated: field 0 is a start time, compared as text and parsed by getTimeToBegin, and
    * field 2 is returned by getVisitorTime. Null or empty means the card is not a visitor card.
    */
   public String visitorTimes;
   public int status;
   public int remotesPosition;
   public int type;
   /**
    * Card kinds kept in type; the same 0, 1 and 2 also serve as setValueEncrypted modes and as bit
    * indexes elsewhere in this class.
    */
   public static final int TYPE_DEFAULT = 0;
   public static final int TYPE_CSN = 1;
   public static final int TYPE_CSN_PLUS = 2;
   public static final int TYPE_ONLINE = 3;

   static {
      // Each constant is assembled the same way: indexes into the character table are computed,
      // then the first N are appended in order. The array length of 100 only bounds the slots; the
      // loop count sets the string length, here 4.
      int[] siteCodeIndices = new int[100];
      char[] siteCodeChars = Utils.charTable();
      siteCodeIndices[0] = ArcBlue$$ExternalSyntheticOutline0.m(51, 15, 3);
      siteCodeIndices[1] = ArcBlue$$ExternalSyntheticOutline0.m(35, 14, 3);
      siteCodeIndices[2] = ArcBlue$$ExternalSyntheticOutline1.m(33, 1, 3);
      siteCodeIndices[3] = ArcBlue$$ExternalSyntheticOutline1.m(36, 1, 2);
      StringBuilder siteCodeBuilder = new StringBuilder(100);
      for (int i = 0; i < 4; i++) {
         siteCodeBuilder.append(siteCodeChars[siteCodeIndices[i]]);
      }
      DEFAULT_SITE_CODE = siteCodeBuilder.toString();

      int[] nameIndices = new int[100];
      char[] nameChars = Utils.charTable();
      nameIndices[0] = ArcBlue$$ExternalSyntheticOutline0.m(51, 15, 3);
      nameIndices[1] = ArcBlue$$ExternalSyntheticOutline0.m(135, 15, 1);
      nameIndices[2] = ArcBlue$$ExternalSyntheticOutline0.m(51, 15, 3);
      nameIndices[3] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      nameIndices[4] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      nameIndices[5] = ArcBlue$$ExternalSyntheticOutline0.m(72, 16, 3);
      nameIndices[6] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      nameIndices[7] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      nameIndices[8] = ArcBlue$$ExternalSyntheticOutline0.m(70, 15, 0);
      nameIndices[9] = ArcBlue$$ExternalSyntheticOutline0.m(15, 14, 2);
      nameIndices[10] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      nameIndices[11] = ArcBlue$$ExternalSyntheticOutline0.m(100, 7, 1);
      nameIndices[12] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      nameIndices[13] = ArcBlue$$ExternalSyntheticOutline0.m(26, 8, -1);
      nameIndices[14] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      nameIndices[15] = ArcBlue$$ExternalSyntheticOutline0.m(70, 15, 0);
      nameIndices[16] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      nameIndices[17] = ArcBlue$$ExternalSyntheticOutline0.m(72, 16, 3);
      nameIndices[18] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      nameIndices[19] = Utils.charIndex(100) * 7;
      nameIndices[20] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      nameIndices[21] = ArcBlue$$ExternalSyntheticOutline0.m(51, 15, 3);
      nameIndices[22] = ArcBlue$$ExternalSyntheticOutline0.m(70, 15, 0);
      nameIndices[23] = ArcBlue$$ExternalSyntheticOutline0.m(15, 14, 2);
      nameIndices[24] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      nameIndices[25] = ArcBlue$$ExternalSyntheticOutline0.m(72, 16, 3);
      nameIndices[26] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      nameIndices[27] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      StringBuilder nameBuilder = new StringBuilder(100);
      for (int i = 0; i < 28; i++) {
         nameBuilder.append(nameChars[nameIndices[i]]);
      }
      // Upper-cased after assembly, so the case of the table entries does not matter for this
      // constant.
      DEFAULT_NAME = nameBuilder.toString().toUpperCase();

      int[] confNameIndices = new int[100];
      char[] confNameChars = Utils.charTable();
      confNameIndices[0] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      confNameIndices[1] = ArcBlue$$ExternalSyntheticOutline0.m(135, 15, 1);
      confNameIndices[2] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      confNameIndices[3] = ArcBlue$$ExternalSyntheticOutline1.m(26, 8, 1);
      confNameIndices[4] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      confNameIndices[5] = ArcBlue$$ExternalSyntheticOutline0.m(140, 7, 2);
      confNameIndices[6] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      confNameIndices[7] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      confNameIndices[8] = ArcBlue$$ExternalSyntheticOutline0.m(70, 15, 0);
      confNameIndices[9] = ArcBlue$$ExternalSyntheticOutline0.m(15, 14, 2);
      confNameIndices[10] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      confNameIndices[11] = ArcBlue$$ExternalSyntheticOutline0.m(100, 7, 1);
      confNameIndices[12] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      confNameIndices[13] = ArcBlue$$ExternalSyntheticOutline1.m(26, 8, 1);
      confNameIndices[14] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      confNameIndices[15] = ArcBlue$$ExternalSyntheticOutline0.m(70, 15, 0);
      confNameIndices[16] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      confNameIndices[17] = ArcBlue$$ExternalSyntheticOutline0.m(72, 16, 3);
      confNameIndices[18] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      confNameIndices[19] = Utils.charIndex(100) * 7;
      confNameIndices[20] = ArcBlue$$ExternalSyntheticOutline0.m(55, 16, 0);
      confNameIndices[21] = ArcBlue$$ExternalSyntheticOutline0.m(51, 15, 3);
      confNameIndices[22] = ArcBlue$$ExternalSyntheticOutline0.m(70, 15, 0);
      confNameIndices[23] = ArcBlue$$ExternalSyntheticOutline0.m(15, 14, 2);
      confNameIndices[24] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      confNameIndices[25] = ArcBlue$$ExternalSyntheticOutline0.m(72, 16, 3);
      confNameIndices[26] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      confNameIndices[27] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      StringBuilder confNameBuilder = new StringBuilder(100);
      for (int i = 0; i < 28; i++) {
         confNameBuilder.append(confNameChars[confNameIndices[i]]);
      }
      DEFAULT_CONF_NAME = confNameBuilder.toString().toUpperCase();

      // Reads DEFAULT_CONF_NAME, so this assignment must stay after that one in the initializer.
      DEFAULT_CONF_NAME_HASH = AsciiUtils.hexToAscii(DEFAULT_CONF_NAME).toUpperCase();

      int[] optionsIndices = new int[100];
      char[] optionsChars = Utils.charTable();
      optionsIndices[0] = ArcBlue$$ExternalSyntheticOutline0.m(15, 14, 2);
      optionsIndices[1] = ArcBlue$$ExternalSyntheticOutline0.m(35, 14, 3);
      StringBuilder optionsBuilder = new StringBuilder(100);
      for (int i = 0; i < 2; i++) {
         optionsBuilder.append(optionsChars[optionsIndices[i]]);
      }
      DEFAULT_OPTIONS = optionsBuilder.toString();

      int[] tagIndices = new int[100];
      char[] tagChars = Utils.charTable();
      tagIndices[0] = ArcBlue$$ExternalSyntheticOutline0.m(72, 16, 2);
      tagIndices[1] = ArcBlue$$ExternalSyntheticOutline0.m(35, 14, 3);
      StringBuilder tagBuilder = new StringBuilder(100);
      for (int i = 0; i < 2; i++) {
         tagBuilder.append(tagChars[tagIndices[i]]);
      }
      DEFAULT_TAG = tagBuilder.toString();

      int[] prefixIndices = new int[100];
      char[] prefixChars = Utils.charTable();
      prefixIndices[0] = ArcBlue$$ExternalSyntheticOutline0.m(15, 14, 2);
      prefixIndices[1] = ArcBlue$$ExternalSyntheticOutline0.m(15, 14, 2);
      prefixIndices[2] = ArcBlue$$ExternalSyntheticOutline0.m(15, 14, 2);
      prefixIndices[3] = ArcBlue$$ExternalSyntheticOutline0.m(17, 15, 2);
      StringBuilder prefixBuilder = new StringBuilder(100);
      for (int i = 0; i < 4; i++) {
         prefixBuilder.append(prefixChars[prefixIndices[i]]);
      }
      DATA_PREFIX = prefixBuilder.toString();
   }

   /**
    * uuid, originatingServer and visitorTimes stay null, so isVisitor is false and getVisitorTime
    * returns null; the String fields with initializers start empty and state starts at 0.
    */
   public Vcard() {
      this.lastSetMode = -1;
      this.type = TYPE_DEFAULT;
      this.transferable = TYPE_DEFAULT;
      this.confNameASCII = null;
      this.nameASCII = null;
   }

   /**
    * Most fields are copied through getters, but data is copied from the field rather than through
    * getData, so encrypted data stays encrypted. The copy keeps the same id, so raw encoded values
    * copied under the flag still decode with the same derived key; without the flag they stay
    * empty. The ASCII caches start null and refill on demand.
    */
   public Vcard(Vcard v, boolean shouldReadEncodedValuesFromParam) {
      this();
      this.id = v.getId();
      this.confName = v.getConfName();
      this.name = v.getName();
      this.data = v.data;
      this.options = v.getOptions();
      this.siteCode = v.getSiteCode();
      this.lastSetMode = v.lastSetMode;
      this.index = v.getIndex();
      this.type = v.getType();
      this.uuid = v.getUUID();
      this.originatingServer = v.getOriginatingServer();
      this.status = v.getStatus();
      this.remotesPosition = v.getRemotesPosition();
      this.transferable = v.getIsTransferable();
      this.visitorTimes = v.visitorTimes;
      this.state = v.getState();
      if (shouldReadEncodedValuesFromParam) {
         this.encodedValue = v.getValue(false);
         this.encodedAltValue = v.getAltValue(false);
      }
   }

   /**
    * With the flag the card becomes TYPE_ONLINE with status 0. Either way state is 1 here, against
    * 0 from the no-arg constructor, remotesPosition is 2, and the visitor times are empty, so
    * isVisitor reports false.
    */
   public Vcard(boolean isVisitorForVisitorMode) {
      this.uuid = "";
      this.originatingServer = "";
      this.remotesPosition = 2;
      this.transferable = TYPE_DEFAULT;
      this.lastSetMode = -1;
      if (isVisitorForVisitorMode) {
         this.type = TYPE_ONLINE;
         this.status = TYPE_DEFAULT;
      } else {
         this.type = TYPE_DEFAULT;
      }

      this.visitorTimes = "";
      this.state = 1;
      this.confNameASCII = null;
      this.nameASCII = null;
   }

   /**
    * Returns a ContentValues row with random hex in each of eleven VcardContract columns; it
    * builds no Vcard and writes nothing to a database.
    */
   public static ContentValues random() {
      ContentValues values = new ContentValues();
      values.put(VcardContract.COLUMN_NAME, Utils.randomHex(14));
      values.put(VcardContract.COLUMN_CONF_NAME, Utils.randomHex(14));
      values.put(VcardContract.COLUMN_DATA, Utils.randomHex(48));
      values.put(VcardContract.COLUMN_OPTIONS, Utils.randomHex(1));
      values.put(VcardContract.COLUMN_SITE_CODE, Utils.randomHex(2));
      values.put(VcardContract.COLUMN_TYPE, Utils.randomHex(1));
      values.put(VcardContract.COLUMN_VALUE, Utils.randomHex(16));
      values.put(VcardContract.COLUMN_ALT_VALUE, Utils.randomHex(16));
      values.put(VcardContract.COLUMN_ID, Utils.randomHex(16));
      values.put(VcardContract.COLUMN_UUID, Utils.randomHex(16));
      values.put(VcardContract.COLUMN_STATE, Utils.randomHex(1));
      return values;
   }

   public static Vcard create(Context c, boolean isProtocol3i) {
      Vcard vcard = new Vcard();
      vcard.setName(DEFAULT_NAME);
      vcard.setConfName(DEFAULT_CONF_NAME);
      vcard.setSiteCode(DEFAULT_SITE_CODE);
      vcard.setOptions(DEFAULT_OPTIONS);
      // 16 random bytes as hex; stored as given as the alt value at the end.
      String prefix = Utils.toHex(Utils.randomBytes(16), false);
      EntropyAggregator entropyAggregator = new EntropyAggregator();
      byte[] entropy;
      // Without a Context the key is just 16 random bytes, and no worker threads start.
      if (c == null) {
         entropy = Utils.randomBytes(16);
      } else {
         // The latch counts 2, one per task; each task class gets its aggregator through a static
         // field, which is set before its thread starts.
         entropyAggregator.latch = new CountDownLatch(2);
         entropyAggregator.firstTask = new FirstEntropyTask();
         entropyAggregator.secondTask = new SecondEntropyTask();
         FirstEntropyTask.aggregator = entropyAggregator;
         new Thread(entropyAggregator.firstTask).start();
         SecondEntropyTask.aggregator = entropyAggregator;
         new Thread(entropyAggregator.secondTask).start();

         try {
            // Blocks until both tasks count down. If interrupted, the trace is printed and the
            // results are read anyway.
            entropyAggregator.latch.await();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         // The first 8 bytes of each task result are joined, 8 + 8 = 16 bytes, then trimmed to 16.
         byte[] entropySrc = Utils.concat(Utils.copyOfRange(entropyAggregator.firstTask.result, 0, 8),
               Utils.copyOfRange(entropyAggregator.secondTask.result, 0, 8));
         entropy = Utils.copyOfRange(entropySrc, 0, 16);
      }

      String key = Utils.toHex(entropy, false);

      // Starts empty, so dataStr begins with the hex of the scratch bytes.
      StringBuilder prefixElement = new StringBuilder();
      // Scratch buffer filled by obfuscating computations; only its first 16 bytes are used
      byte[] initialGarbage = new byte[32];

      // Math.abs(Integer.MIN_VALUE) stays negative, so alpha and beta are non-negative except in
      // that one case.
      int alpha = Math.abs(CryptoUtils.nextInt());
      int beta = Math.abs(Math.abs(CryptoUtils.nextInt()) * alpha);
      CryptoUtils.nextInt();
      byte exponent = CryptoUtils.nextByte();

      initialGarbage[13] = 39;
      if (beta >= 105) {
         if (((double) beta) > Math.pow(63.0d, 2.0d)) {
            initialGarbage[6] = (byte) ((int) Vcard$$ExternalSyntheticOutline1.m((beta * 2) + 1, 2.0d, 1.0d, initialGarbage[6]));
            beta++;
         } else if (beta % 2 == Vcard$$ExternalSyntheticOutline2.m(exponent * exponent, exponent + 1, exponent + 1, 4)) {
            initialGarbage[1] = (byte) ((int) Vcard$$ExternalSyntheticOutline1.m((beta * 2) + 1, 2.0d, 1.0d, initialGarbage[1]));
         }
      }

      initialGarbage[10] = 46;
      // mod gets the old beta plus beta after two increments; for example beta 10 leaves beta 12
      // and mod 22.
      int mod = beta;
      beta++;
      beta++;
      mod += beta;
      // beta was non-negative or Integer.MIN_VALUE before the +2, so it is nonzero and this
      // division cannot divide by zero.
      initialGarbage[0] = (byte) (exponent / beta);
      // Several slots come from CryptoUtils index helpers; these writes sit outside the try, so an
      // index outside 0..31 throws ArrayIndexOutOfBoundsException out of create.
      initialGarbage[CryptoUtils.toIndex(mod)] = (byte) (CryptoUtils.offset(beta) + 143);
      initialGarbage[5] = (byte) (initialGarbage[CryptoUtils.toIndex(mod)] + 94);
      initialGarbage[7] = -10;

      //This loop runs 3 times and then exits
      for (int i = 0; i < 3; i++) {
         // beta does not change in this branch, so with beta below 105 mod rises once on each of
         // the three passes, e.g. 22 becomes 25; in the branch above 63 squared beta grows by one
         // per pass.
         if (beta < 105) {
            mod++;
          }
          else if (((double) beta) > Math.pow(63.0d, 2.0d)) {
            initialGarbage[6] = (byte) ((int) Vcard$$ExternalSyntheticOutline1.m((beta * 2) + 1, 2.0d, 1.0d, initialGarbage[6]));
            beta++;
          }
          else if (beta % 2 == Vcard$$ExternalSyntheticOutline2.m(exponent * exponent, exponent + 1, exponent + 1, 4)) {
            initialGarbage[1] = (byte) ((int) Vcard$$ExternalSyntheticOutline1.m((beta * 2) + 1, 2.0d, 1.0d, initialGarbage[1]));
          }

          // (beta % 16) + 16 lands in 16..31 for non-negative beta, e.g. beta 12 gives slot 28,
          // the half later cut off by copyOfRange.
          initialGarbage[(beta % 16) + 16] = (byte) (((byte) beta) * exponent + alpha);
      }

      initialGarbage[11] = 98;
      initialGarbage[CryptoUtils.floatIndex((float) alpha, beta)] = 49;
      initialGarbage[2] = (byte) (initialGarbage[CryptoUtils.toIndex(mod)] + 21);
      initialGarbage[CryptoUtils.offset(mod)] = -27;
      initialGarbage[CryptoUtils.fold(beta) + CryptoUtils.fold(exponent)] = (byte) (initialGarbage[CryptoUtils.pairIndex(alpha, mod) - 1] + 45);

      int divisorCheck = beta * mod - mod;
      try {
         // The divisor comes from CryptoUtils.toIndex(alpha); a zero there throws
         // ArithmeticException, and the catch then writes fixed bytes instead.
         if (divisorCheck / CryptoUtils.toIndex(alpha) == 12) {
            int sum = 0;
            while (beta > 0) {
               // 1/beta^4 is below 1 for beta of 2 or more, so the int cast leaves sum unchanged
               // until beta is 1. For beta 3: slots 2 and 1 get 0, then sum becomes 1 and slot 0
               // gets 1, and the loop ends with beta 0.
               sum = (int) (1.0d / Math.pow(beta, 4.0d) + sum);
               beta--;
               initialGarbage[beta % 32] = (byte) sum;
            }

            double pow = Math.pow(3.14f, 4.0d);
            if (Vcard$$ExternalSyntheticOutline0.m(pow / 90.0d, sum, 100.0d, 100.0d) < 1.0d) {
               mod = (int) (-1.0d / Math.pow(beta * 2 + 1, 2.0d));
            }
         }
      } catch (Exception e2) {
         initialGarbage[CryptoUtils.pairIndex(beta, mod)] = -13;
         initialGarbage[4] = -83;
         initialGarbage[9] = initialGarbage[CryptoUtils.offset(beta)];
      }

      // 132 is outside the byte range, so the subtraction wraps in the byte cast.
      initialGarbage[1] = (byte) (initialGarbage[3] - 132);
      initialGarbage[CryptoUtils.floatIndex((float) alpha, mod) * 2] = initialGarbage[CryptoUtils.floatIndex((float) exponent, mod)];
      initialGarbage[15] = 52;
      
      // Only bytes 0..15 reach dataStr; the upper 16 served as scratch slots.
      initialGarbage = Utils.copyOfRange(initialGarbage, 0, 16);
      String initialGarbageStr = Utils.toHex(initialGarbage, false);
      // The scratch hex is followed by DeviceUtils.getDeviceInfo(c), and the whole string is then
      // passed to Utils.fromHex.
      String dataStr = prefixElement.append(initialGarbageStr).append(DeviceUtils.getDeviceInfo(c)).toString();

      // Without protocol 3i, Utils.randomHex(2) is appended as well.
      if (!isProtocol3i) {
         dataStr = new StringBuilder().append(dataStr).append(Utils.randomHex(2)).toString();
      }

      //Data
      byte[] encryptedData = CryptoUtils.encryptBytes(key, Utils.fromHex(dataStr));
      // Only the first 4 encrypted bytes are kept, so 8 hex characters follow DATA_PREFIX.
      String encryptedDataStr = Utils.toHex(Utils.copyOfRange(encryptedData, 0, 4), false);
      // setData encrypts with deriveKey when bit 0 of the first option byte is clear, and stores
      // nothing at all when options are empty, so setOptions has to run before this call, as it
      // does above.
      vcard.setData(new StringBuilder().append(DATA_PREFIX).append(encryptedDataStr).toString());

      //Key
      vcard.setValueEncrypted(0, key, false);

      //AltValue will just be prefix
      vcard.setValueEncrypted(1, prefix, false);

      //Type
      vcard.setType(TYPE_CSN);
      // The value holds the key and the alt value the random prefix, both stored as given since
      // shouldEncrypt is false; lastSetMode ends at 1 and the type at TYPE_CSN.
      return vcard;
   }

   /**
    * true decodes through deriveKey on each call; false returns the stored form.
    */
   public String getAltValue(boolean shouldGetDecoded) {
      return shouldGetDecoded ? getDecodedAltValue() : this.encodedAltValue;
   }

   /**
    * Reads bit 3 of the first option byte; the display checks use bits 1 to 6, with bits 3 and 5
    * on the left and 4 and 6 on the right.
    */
   public boolean canDisplayButtonLeft1() {
      return Utils.isBitSet(getFirstOptionByte(), 3);
   }

   public boolean canDisplayButtonLeft2() {
      return Utils.isBitSet(getFirstOptionByte(), 5);
   }

   public boolean canDisplayButtonRight1() {
      return Utils.isBitSet(getFirstOptionByte(), 4);
   }

   public boolean canDisplayButtonRight2() {
      return Utils.isBitSet(getFirstOptionByte(), 6);
   }

   public boolean canDisplayConfName() {
      return Utils.isBitSet(getFirstOptionByte(), 2);
   }

   public boolean canDisplaySiteCode() {
      return Utils.isBitSet(getFirstOptionByte(), 1);
   }

   /**
    * Bit 0 decides whether data is kept in clear. getData and setData both test it, so both must
    * see the same options for stored data to read back.
    */
   public boolean canDisplayVcardData() {
      return Utils.isBitSet(getFirstOptionByte(), TYPE_DEFAULT);
   }

   /**
    * The SecureKey buffer is wiped and nulled right after the clone, so only the local copy feeds
    * the hash. The same master key and id always give the same key, which lets a card copied with
    * its encoded values decode them.
    */
   public final String deriveKey() {
      // Key to decode/encode values: the first 16 bytes of the hash of
      // the master key (hex) followed by the vCard id
      SecureKey secureKey = new SecureKey(ArcBlue.keyStore.masterKey);
      byte[] masterKey = secureKey.getBytes().clone();
      Utils.wipe(secureKey.data);
      secureKey.data = null;
      byte[] effectiveKey = CryptoUtils.hash(Utils.toHex(masterKey, false) + getId(), false);
      effectiveKey = Utils.copyOfRange(effectiveKey, 0, 16);
      return Utils.toHex(effectiveKey, false);
   }

   public String getDecodedAltValue() {
      // Decode with key derived from the master key and ID
      if (this.encodedAltValue == null || this.encodedAltValue.length() == 0) {
         // Null or empty values come back unchanged, without reading the key store.
         return this.encodedAltValue;
      }

      return CryptoUtils.decrypt(deriveKey(), this.encodedAltValue);
   }

   public String getDecodedValue() {
      // Decode with key derived from the master key and ID
      if (this.encodedValue == null || this.encodedValue.length() == 0) {
         return this.encodedValue;
      }

      return CryptoUtils.decrypt(deriveKey(), this.encodedValue);
   }

   /**
    * Parses characters 0 and 1 as hex; null, short or non-hex options give 0, so every first-byte
    * flag reads clear. Example: options beginning A5 give 0xA5, with bits 0, 2, 5 and 7 set.
    */
   public final byte getFirstOptionByte() {
      byte firstOptionByte = (byte) 0;
      try {
         firstOptionByte = (byte) Integer.parseInt(this.options.substring(0, 2), 16);
      } catch (Exception e) {
      }
      return firstOptionByte;
   }

   public String getConfName() {
      return this.confName;
   }

   public String getConfNameASCII() {
      if (this.confNameASCII != null) {
         return this.confNameASCII;
      }
      // An empty result is not cached, so the check repeats on each call.
      if (this.confName == null || this.confName.length() <= 0) {
         return "";
      }
      this.confNameASCII = AsciiUtils.hexToAscii(this.confName);
      return this.confNameASCII;
   }

   /**
    * Data kept in clear comes back as stored; otherwise it is decrypted with deriveKey on every
    * call. Null or empty data is returned unchanged.
    */
   public String getData() {
      if (this.data != null && this.data.length() != 0) {
         if (canDisplayVcardData()) {
            return this.data;
         }
         return CryptoUtils.decrypt(deriveKey(), this.data);
      }
      return this.data;
   }

   /**
    * With fewer than four characters it returns 0; otherwise characters 2 and 3 must be hex,
    * because a NumberFormatException is not caught here.
    */
   public final byte getSecondOptionByte() {
      byte secondOptionByte = (byte) 0;
      if (this.options.length() > 3) {
         secondOptionByte = (byte) Integer.parseInt(this.options.substring(2, 4), 16);
      }
      return secondOptionByte;
   }

   /**
    * The first four hex characters of the decoded data give a byte count, and twice that many hex
    * characters follow. Example: 0003AABBCC gives count 3 and returns AABBCC. A non-hex count
    * becomes 0 and yields an empty string; a count past the end of the data prints a trace and
    * returns 0000; data of four characters or fewer gives an empty string.
    */
   public String getDataBytesOnly() {
      String data = getData();
      String bytesOnly = "";
      int usszID_byte_count;
      if (data != null && data.length() > 4) {
         try {
            String u_byte_count_str = data.substring(0, 4);
            try {
               usszID_byte_count = Integer.parseInt(u_byte_count_str, 16);
            } catch (Exception e) {
               usszID_byte_count = 0;
            }
            bytesOnly = data.substring(4, (usszID_byte_count * 2) + 4);

         } catch (Exception ex) {
            ex.printStackTrace();
            bytesOnly = "0000";
         }
      }

      return bytesOnly;
   }

   public String getId() {
      return this.id;
   }

   public int getIndex() {
      return this.index;
   }

   public int getIsTransferable() {
      return this.transferable;
   }

   public String getName() {
      return this.name;
   }

   public String getNameASCII() {
      if (this.nameASCII != null) {
         return this.nameASCII;
      }
      if (this.name == null || this.name.length() <= 0) {
         return "";
      }
      this.nameASCII = AsciiUtils.hexToAscii(this.name);
      return this.nameASCII;
   }

   public String getOptions() {
      return this.options;
   }

   public String getOriginatingServer() {
      return this.originatingServer;
   }

   public int getRemotesPosition() {
      return this.remotesPosition;
   }

   public String getSiteCode() {
      return this.siteCode;
   }

   public int getState() {
      return this.state;
   }

   public int getStatus() {
      return this.status;
   }

   /**
    * A now string longer than 23 characters is cut to 23 and given +0000; the start is field 0 of
    * visitorTimes plus .000+0000. Both go to Utils.timeBetween; -1 means there are no visitor
    * times.
    */
   public long getTimeToBegin(String utcTimeZoneString) {
      if (this.visitorTimes != null && !this.visitorTimes.equals("")) {
         String now = utcTimeZoneString.length() > 23
               ? utcTimeZoneString.substring(0, 23) + "+0000" : utcTimeZoneString;
         String begin = this.visitorTimes.split(",")[0] + ".000+0000";
         return Utils.timeBetween(now, begin);
      }
      return -1L;
   }

   public int getType() {
      return this.type;
   }

   public String getUUID() {
      return this.uuid;
   }

   public String getValue(boolean shouldGetDecoded) {
      return shouldGetDecoded ? getDecodedValue() : this.encodedValue;
   }

   /**
    * Needs at least three comma-separated fields, or split leaves no index 2 and this throws.
    */
   public String getVisitorTime() {
      return this.visitorTimes != null ? this.visitorTimes.split(",")[2] : null;
   }

   public boolean isBeforeVisitorTime(String utcTimeZoneString) {
      String v_time = this.visitorTimes;
      // Compares the strings lexically, so both must share one fixed-width time format for text
      // order to match time order.
      return v_time != null && !v_time.equals("") && utcTimeZoneString.compareTo(this.visitorTimes != null ? this.visitorTimes.split(",")[0] : null) < 0;
   }

   public boolean isCSN() {
      return this.type == TYPE_CSN;
   }

   public boolean isCSNplus() {
      return this.type == TYPE_CSN_PLUS;
   }

   /**
    * Bit 7 clear means BCD; unreadable options give byte 0, so this then returns true.
    */
   public boolean isPidBCDEncoded() {
      return !Utils.isBitSet(getFirstOptionByte(), 7);
   }

   /**
    * Bit 0 of the second option byte; bits 1 and 2 hold the unlock and not-deletable flags below.
    */
   public boolean isProtocol3i() {
      return Utils.isBitSet(getSecondOptionByte(), TYPE_DEFAULT);
   }

   public boolean isScreenUnlockRequiredToAuth() {
      return Utils.isBitSet(getSecondOptionByte(), 1);
   }

   /**
    * Only exactly 1 counts; any other value reads as false.
    */
   public boolean isTransferable() {
      return this.transferable == 1;
   }

   public boolean isVcardNotDeletable() {
      return Utils.isBitSet(getSecondOptionByte(), 2);
   }

   public boolean isVisitor() {
      return (this.visitorTimes == null || this.visitorTimes.isEmpty()) ? false : true;
   }

   /**
    * Clearing the cache makes the next getConfNameASCII decode the new hex.
    */
   public void setConfName(String confName) {
      this.confNameASCII = null;
      this.confName = confName;
   }

   public void setName(String name) {
      this.nameASCII = null;
      this.name = name;
   }

   /**
    * Null or empty options store nothing and leave data as it was. Whether to encrypt follows the
    * current options, and getData must see the same bit 0 to read the value back.
    */
   public void setData(String data) {
      if (this.options != null && this.options.length() != 0) {
        if (!canDisplayVcardData()) {
            data = CryptoUtils.encrypt(deriveKey(), data);
        }
        this.data = data;
      }
   }

   public void setId(String id) {
      this.id = id;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public void setIsTransferable(int transferable) {
      this.transferable = transferable;
   }

   /**
    * Stored data is not converted here, so bit 0 of the first byte must keep the value it had when
    * setData ran for getData to return data in the same form.
    */
   public void setOptions(String options) {
      this.options = options;
   }

   public void setOriginatingServer(String originatingServer) {
      this.originatingServer = originatingServer;
   }

   public void setRemotesPosition(int position) {
      this.remotesPosition = position;
   }

   public void setSiteCode(String siteCode) {
      this.siteCode = siteCode;
   }

   public void setState(int state) {
      this.state = state;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public void setType(int type) {
      this.type = type;
   }

   /**
    * Mode 0 sets the value, 1 the alt value and 2 both. Encryption runs before the mode check, so
    * an unknown mode still calls deriveKey, then stores nothing and leaves lastSetMode as it was.
    */
   public final void setValueEncrypted(int setMode, String value, boolean shouldEncrypt) {
      if (shouldEncrypt) {
         value = CryptoUtils.encrypt(deriveKey(), value);
      }
      switch (setMode) {
         case TYPE_DEFAULT /*0*/:
            this.encodedValue = value;
            break;
         case TYPE_CSN /*1*/:
            this.encodedAltValue = value;
            break;
         case TYPE_CSN_PLUS /*2*/:
            this.encodedValue = value;
            this.encodedAltValue = value;
            break;
         default:
            return;
   }
      this.lastSetMode = setMode;
   }

   /**
    * Encrypts the value and stores it in the slot selected by setMode; null values are ignored.
    *
    * @param setMode
    * @param value
    */
   public void setValue(int setMode, String value){
      // Null is dropped before deriveKey is called, leaving both stored values as they were.
      if(value == null) return;
      else setValueEncrypted(setMode, value, true);
   }


   /**
    * Takes the first 14 bytes, turns them into hex, reads that hex as ASCII and upper-cases it,
    * the same steps that turned DEFAULT_CONF_NAME into DEFAULT_CONF_NAME_HASH. The test therefore
    * passes when those 14 bytes, read as characters, match the decoded default name apart from
    * letter case.
    */
   public static boolean matchesConfNameHash(byte[] confNameHash) {
      byte[] confNameBytes = Utils.copyOfRange(confNameHash, 0, 14);
      String itHash = Utils.toHex(confNameBytes, false);
      itHash = AsciiUtils.hexToAscii(itHash);
      itHash = itHash.toUpperCase();
      return itHash.equals(DEFAULT_CONF_NAME_HASH);
   }

}
