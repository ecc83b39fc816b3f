/*
 * Names which login step, sign-up or agreement, an Intent2 result stands for.
 */
package teltevio.binding

enum class LoginRequirement {
  SignUpRequire,
  AgreementRequire,
}
