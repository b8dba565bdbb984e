package sqlparser;

/**
 * Token literal values and constants.
 */
public interface SQLParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int COMMENT_BLOCK = 4;
  /** RegularExpression Id. */
  int COMMENT_LINE = 5;
  /** RegularExpression Id. */
  int SPACES = 6;
  /** RegularExpression Id. */
  int CONNECT = 7;
  /** RegularExpression Id. */
  int DISCONNECT = 8;
  /** RegularExpression Id. */
  int QUOTED_ID = 9;
  /** RegularExpression Id. */
  int S_QUOTED_ID = 10;
  /** RegularExpression Id. */
  int ID = 11;
  /** RegularExpression Id. */
  int SEMICOLON = 12;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\t\"",
    "<COMMENT_BLOCK>",
    "<COMMENT_LINE>",
    "<SPACES>",
    "\"connect\"",
    "\"disconnect\"",
    "<QUOTED_ID>",
    "<S_QUOTED_ID>",
    "<ID>",
    "\";\"",
  };

}
